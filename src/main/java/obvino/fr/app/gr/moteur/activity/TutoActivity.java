/*
 * Runs a swipeable tutorial with one page per entry of Constantes.listTutoImgCollection. Each page
 * shows the text at the same index of listTutoTextCollection, so that array must be at least as
 * long. The close button starts disabled. The pager adapter enables it when it creates the
 * fragment for the last page. Its enabled state is saved and restored across recreation. Back
 * presses are ignored, so the button is the only way out.
 */
package obvino.fr.app.gr.moteur.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.configuration.Constantes;

public class TutoActivity extends FragmentActivity {
	TutoPagerAdapter mTutoPagerAdapter;
	ViewPager mViewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuto);
		// FragmentStatePagerAdapter frees page fragments that go off screen and keeps their state,
		// so pages can be rebuilt later.
		mTutoPagerAdapter = new TutoPagerAdapter(getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mTutoPagerAdapter);


		// Enabled once the last page has been created
		Button tuto_button = (Button) findViewById(R.id.tuto_button);
		// Enabled in getItem only when the fragment for the last page is created. Pages restored
		// with a recreated activity skip getItem, so the button keeps the state it had.
		tuto_button.setEnabled(false);
		// Restores the enabled state saved in onSaveInstanceState under "tuto_button", along with
		// the green text color.
		if (savedInstanceState != null && savedInstanceState.getBoolean("tuto_button")) {
			tuto_button.setTextColor(getResources().getColor(R.color.green_obvino));
			tuto_button.setEnabled(true);
		}
		tuto_button.setOnClickListener( 
				new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) {
						callStop();
					}
				});

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves whether the button is enabled so a recreated activity can restore it.
		outState.putBoolean("tuto_button", findViewById(R.id.tuto_button).isEnabled());
	}

	private void callStop()
	{
		Log.i("TutoActivity", "Call Stop" );
		finish();
	}

	/**
	 * The empty body swallows the back press, so the tutorial can only be left through the button,
	 * which calls finish().
	 */
	@Override
	public void onBackPressed() {

	}



	/**
	 * A pager adapter that shows one TutoObjectFragment per tutorial image.
	 */
	public class TutoPagerAdapter extends FragmentStatePagerAdapter {
		public TutoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * The pager calls this for each page it needs, including neighbors of the visible page, so
		 * the button can be enabled while the next-to-last page is on screen.
		 */
		@Override
		public Fragment getItem(int i) {
			Fragment fragment = new TutoObjectFragment();
			Bundle args = new Bundle();
			args.putInt(TutoObjectFragment.ARG_OBJECT, i);
			fragment.setArguments(args);

			// With four images this fires for index 3, the last page.
			if(i == Constantes.listTutoImgCollection.length - 1){
				Button tuto_button = (Button) findViewById(R.id.tuto_button);
				tuto_button.setTextColor(getResources().getColor(R.color.green_obvino));
				tuto_button.setEnabled(true);
			}

			return fragment;
		}

		@Override
		public int getCount() {
			return Constantes.listTutoImgCollection.length;
		}

		/**
		 * Each page title shows one ">" for every page still ahead, and "●" on the last page. With
		 * four images, positions 0 to 3 give ">>>", ">>", ">" and "●".
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			String ret = "";
			if(position == Constantes.listTutoImgCollection.length - 1){
				ret = "●";
			}else{
				for(int i=0; i < Constantes.listTutoImgCollection.length-position-1; i++){
					ret += ">";
				}

			}

			return ret;
		}
	}

	/**
	 * A tutorial page showing one text and one image.
	 */
	public static class TutoObjectFragment extends Fragment {
		/**
		 * Bundle key for the page index; getItem writes it and onCreateView reads it.
		 */
		public static final String ARG_OBJECT = "object";

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater
					.inflate(R.layout.fragment_tuto, container, false);
			// The index comes from the arguments, so a fragment that the framework rebuilds gets
			// its page back.
			Bundle args = getArguments();

			((TextView) rootView.findViewById(R.id.tuto_label)).setText(Constantes.listTutoTextCollection[args.getInt(ARG_OBJECT)]);
			((ImageView) rootView.findViewById(R.id.tuto_img)).setImageResource(Constantes.listTutoImgCollection[args.getInt(ARG_OBJECT)]);


			return rootView;
		}
	}



}
