/*
 * Lists every video stored in the local database in the order getAllVideos returns them. Tapping a
 * row sends that video's URL to whichever app handles an ACTION_VIEW intent.
 */
package obvino.fr.app.gr.moteur.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.adapter.VideoAdapter;
import obvino.fr.app.gr.moteur.data.DatabaseManager;
import obvino.fr.app.gr.moteur.model.Video;

public class VideoActivity extends Activity {

	private ListView listView1;
	private VideoAdapter adapter;
	private Video[] video_data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before DatabaseManager.getInstance() below.
		DatabaseManager.init(getApplicationContext());

		setContentView(R.layout.activity_video_list);

		listView1 = (ListView) findViewById(R.id.listView1);

		List<Video> listVideos = DatabaseManager.getInstance().getAllVideos();

		video_data = new Video[listVideos.size()];

		video_data = listVideos.toArray(video_data);

		adapter = new VideoAdapter(this, R.layout.adapter_video, video_data);
		listView1.setAdapter(adapter);

		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
			    // The position indexes video_data because the adapter was built from that same
			    // array.
			    Video selectedVideo = video_data[position];

			    	// No app is chosen here; the system resolves the viewer from the URL's scheme.
			    	startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(selectedVideo.getUrlVideo())));
			}
		});
	}
}
