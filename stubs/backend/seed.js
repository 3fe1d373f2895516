// Seeds the local parse-server (stand-in for the artist's hosted Parse app) from seed/data.json:
// uploads the files of seed/files, creates the rows of each class in file order, then sets the
// Parse Config. Runs with the master key from 127.0.0.1, on a freshly created database.
// In data.json: {"__file": name} is a file of seed/files, {"__ref": key} a pointer to the row
// with that "_key", {"__relation": [keys]} a relation holding those rows.
'use strict';
const fs = require('fs');
const path = require('path');

const config = require('./config.json');
const dir = process.argv[2] || path.join(__dirname, 'seed');
const data = JSON.parse(fs.readFileSync(path.join(dir, 'data.json'), 'utf8'));
const headers = {
  'X-Parse-Application-Id': config.appId,
  'X-Parse-Master-Key': config.masterKey,
};
const types = { '.png': 'image/png', '.jpg': 'image/jpeg', '.wav': 'audio/wav' };

async function call(method, route, body, contentType) {
  const res = await fetch(config.serverURL + route, {
    method,
    headers: { ...headers, 'Content-Type': contentType || 'application/json' },
    body: contentType ? body : JSON.stringify(body),
  });
  const json = await res.json();
  if (!res.ok) throw new Error(`${method} ${route}: ${res.status} ${JSON.stringify(json)}`);
  return json;
}

const uploaded = {};
async function upload(name) {
  if (!uploaded[name]) {
    const bytes = fs.readFileSync(path.join(dir, 'files', name));
    const file = await call('POST', '/files/' + name, bytes, types[path.extname(name)]);
    uploaded[name] = { __type: 'File', name: file.name, url: file.url };
  }
  return uploaded[name];
}

const rows = {}; // _key -> {className, objectId}
function pointer(key) {
  if (!rows[key]) throw new Error('unknown row key ' + key);
  return { __type: 'Pointer', className: rows[key].className, objectId: rows[key].objectId };
}

async function resolve(value) {
  if (value && typeof value === 'object' && !Array.isArray(value)) {
    if (value.__file) return upload(value.__file);
    if (value.__ref) return pointer(value.__ref);
    if (value.__relation) return { __op: 'AddRelation', objects: value.__relation.map(pointer) };
  }
  return value;
}

async function main() {
  let count = 0;
  for (const [className, list] of Object.entries(data.classes)) {
    for (const item of list) {
      const body = {};
      for (const [field, value] of Object.entries(item)) {
        if (field !== '_key') body[field] = await resolve(value);
      }
      const created = await call('POST', '/classes/' + className, body);
      if (item._key) rows[item._key] = { className, objectId: created.objectId };
      count++;
    }
  }
  const params = {};
  for (const [name, value] of Object.entries(data.config)) params[name] = await resolve(value);
  await call('PUT', '/config', { params });
  console.log(`seed: ${count} rows in ${Object.keys(data.classes).length} classes, ` +
    `${Object.keys(params).length} config params, ${Object.keys(uploaded).length} files`);
}

main().catch((e) => {
  console.error('seed failed: ' + e.message);
  process.exit(1);
});
