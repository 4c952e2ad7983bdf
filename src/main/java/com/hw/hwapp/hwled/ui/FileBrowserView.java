/*
 * A list view that browses the file system one directory at a time, starting at the root, and
 * hands a picked file back through a callback. loadDirectory lists currentPath and sorts it with
 * FileComparator. It then rebuilds the entries list as root and parent rows, then directories,
 * then files that pass the extension filter, each row a map shown through a SimpleAdapter.
 * onItemClick reads the tapped row's map from that same list, so entries must stay in step with
 * the adapter. It either moves currentPath and reloads, or passes the file's path and name to the
 * callback in a Bundle.
 */
package com.hw.hwapp.hwled.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.hw.hwapp.hwled.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class FileBrowserView extends ListView implements AdapterView.OnItemClickListener {
	private String currentPath = "/";
	private String filterExtensions = null;
	/**
	 * Maps an extension key to an Integer drawable id. The keys "/", ".." and "." pick the icons
	 * for root, parent and folder rows, and "" is the fallback.
	 */
	private Map iconMap = null;
	private int position = 0;
	private List entries = null;
	private BundleCallback listener = null;

	public FileBrowserView(Context context, BundleCallback bundleCallback,
			String extensions, Map icons) {
		super(context);

		iconMap = icons;

		if (extensions != null) {
			filterExtensions = extensions;
		} else {
			filterExtensions = "";
		}
		// Lower-casing here and on each file's extension makes matching ignore case, so "TXT" and
		// "txt" are treated alike.
		filterExtensions = filterExtensions.toLowerCase();


		listener = bundleCallback;

		position = 0;

		setOnItemClickListener(this);
		loadDirectory();
	}

	private int loadDirectory() {
		File file = new File(currentPath);
		File[] listed = file.listFiles();
		// listFiles gives null when the path cannot be listed; that becomes an empty list so the
		// toast below fires.
		List fileList = listed == null ? new ArrayList() : Arrays.asList(listed);

		Collections.sort(fileList, new FileComparator(this));

		// An empty directory lands here too, and it returns -1 before entries or the adapter are
		// touched, so the previous rows stay on screen.
		if ((fileList == null) || (fileList.isEmpty())) {
			Toast.makeText(getContext(), "No rights to access!", Toast.LENGTH_SHORT).show();
			return -1;
		}

		if (entries != null) {
			entries.clear();
		} else {
			entries = new ArrayList(fileList.size());
		}

		ArrayList directoryEntries = new ArrayList();
		ArrayList<Map<String, Object>> fileEntries = new ArrayList();
		// Away from the root, two navigation rows come first. "/" holds Path "/", and ".." holds
		// currentPath, whose parent onItemClick then moves to.
		if (!(currentPath.equals("/"))) {
			HashMap rootEntry = new HashMap();
			rootEntry.put("Name", "/");
			rootEntry.put("Path", "/");
			rootEntry.put("Image", getIconResource("/"));
			entries.add(rootEntry);

			HashMap parentEntry = new HashMap();
			parentEntry.put("Name", "..");
			parentEntry.put("Path", currentPath);
			parentEntry.put("Image", getIconResource(".."));
			entries.add(parentEntry);
		}

		for (File fileItem : (List<File>) fileList) {
			Map<String, Object> entity;

			// A directory whose contents cannot be listed is left out of the rows.
			if ((fileItem.isDirectory())
					&& (fileItem.listFiles() != null)) {
				entity = new HashMap();
				entity.put("Name", fileItem.getName());
				entity.put("Path", fileItem.getPath());
				entity.put("Image", getIconResource("."));
				directoryEntries.add(entity);
			} else if (fileItem.isFile()) {
				String fileName = fileItem.getName();
				// The extension is the text after the last dot, or empty when there is no dot; for
				// example "a.b.TXT" gives "txt".
				int dotIndex = fileName.lastIndexOf('.');
				String extension = dotIndex < 0 ? ""
						: fileName.substring(dotIndex + 1);
				extension = extension.toLowerCase();
				// the filter lists extensions as ".ext;" entries; an empty filter shows every file
				if ((filterExtensions == null)
						|| (filterExtensions.length() == 0)
						|| ((extension.length() > 0) && (filterExtensions
								.indexOf("." + extension + ";") >= 0))) {
					entity = new HashMap();
					entity.put("Name", fileItem.getName());
					entity.put("Path", fileItem.getPath());
					entity.put("Image", getIconResource(extension));
					fileEntries.add(entity);
				}
			}
		}
		// Directories go before files here as well, and each group keeps the name order from the
		// sort.
		entries.addAll(directoryEntries);
		entries.addAll(fileEntries);

		setAdapter(new SimpleAdapter(getContext(), entries,
				R.layout.filedialogitem, new String[] { "Image", "Name",
						"Path" }, new int[] { R.id.filedialogitem_img,
						R.id.filedialogitem_name, R.id.filedialogitem_path }));

		// Returns the count of all listed items, including filtered-out ones, not the number of
		// rows shown.
		return fileList.size();
	}

	/**
	 * Looks the key up in iconMap and falls back to the "" entry; it gives 0 when neither key
	 * exists or there is no map.
	 */
	private int getIconResource(String extension) {
		int iconResId = 0;
		if (iconMap != null) {
			if (iconMap.containsKey(extension)) {
				iconResId = ((Integer) iconMap.get(extension)).intValue();
			} else if (iconMap.containsKey("")) {
				iconResId = ((Integer) iconMap.get("")).intValue();
			}
		}
		return iconResId;
	}

	public void onItemClick(AdapterView adapterView, View view,
			int position, long id) {
		// position indexes entries directly, which matches the adapter because both use the same
		// list.
		String path = (String) ((Map) entries.get(position)).get("Path");
		String name = (String) ((Map) entries.get(position)).get("Name");

		// Either navigation row moves to the parent of its Path; a null parent, as for "/", means
		// the root.
		if ((name.equals("/")) || (name.equals(".."))) {
			String parentPath = new File(path).getParent();

			if (parentPath != null)
				currentPath = parentPath;
			else
				currentPath = "/";
		} else {
			File selectedFile = new File(path);
			// A tapped file is reported and the method returns without reloading, so the same
			// directory stays shown.
			if (selectedFile.isFile()) {
				Bundle bundle = new Bundle();
				bundle.putString("Path", path);
				bundle.putString("Name", name);
				listener.applyBundle(bundle);
				return;
			}

			if (selectedFile.isDirectory()) {
				currentPath = path;
			}
		}

		// Reloads for the new currentPath; a path that is neither file nor directory reloads the
		// same one.
		loadDirectory();
	}
}
