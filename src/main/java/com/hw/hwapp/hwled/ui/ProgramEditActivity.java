/*
 * Lists and edits the text lines of the current screen's program. setupList must run after
 * onCreateView, because it uses listView. It binds the list to the LineGroup stored under the
 * current screen's id and connects the click, long-click and context-menu handlers. An edit screen
 * returns a serialized line and a position: -1 adds the line under a new name, and any other
 * position replaces the line there. The state is then saved and the list refreshed. lines and
 * lineIndex, which maps a name to its position, must be kept in step by every change.
 */
package com.hw.hwapp.hwled.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.hw.hwapp.hwled.LineGroup;
import com.hw.hwapp.hwled.R;
import com.hw.hwapp.hwled.STRU_LINE;
import com.hw.hwapp.hwled.STRU_SCREEN;
import com.hw.hwapp.hwled.application.LedApplication;

public class ProgramEditActivity  extends Fragment {
	private ListView listView;
	private STRU_SCREEN screen;
	LineGroup lineGroup;
	int selectedPos=-1;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View layout = inflater.inflate(R.layout.propram_edit_layout, container, false);
		listView=(ListView) layout.findViewById(R.id.mListView);
		return layout;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode==Activity.RESULT_OK){
			STRU_LINE lineTemp=(STRU_LINE) data.getSerializableExtra("tempLine");
			int nPos=data.getIntExtra("tempLinePos", -1);
			// Tries Line0 up to LineN, where N is the line count, and takes the first name not in
			// the index; with Line0 and Line2 present it picks Line1. A free name exists whenever
			// the index holds no more names than there are lines.
			if (nPos==-1){
				for(int j=0;j<=lineGroup.lines.size();j++){
					String name="Line"+j;
					if (!lineGroup.lineIndex.containsKey(name)){
						lineTemp.cName=name;
						break;
					}
				}
				lineGroup.lines.add(lineTemp);
				// The appended line's position is the new last index, size minus one.
				lineGroup.lineIndex.put(lineTemp.cName, lineGroup.lines.size()-1);
			}else{
				// Replacing in place keeps every position, and lineIndex is left unchanged, so the
				// index stays correct only while the replacement keeps the same cName.
				lineGroup.lines.remove(nPos);
				lineGroup.lines.add(nPos,lineTemp);
			}
			LedApplication application=(LedApplication) this.getActivity().getApplication();
			// The change is saved before the list is refreshed, so what is shown matches what was
			// stored.
			application.saveState();
			((BaseAdapter)this.listView.getAdapter()).notifyDataSetChanged();
		}
	}

	@Override
	public final boolean onContextItemSelected(MenuItem item){
		switch(item.getItemId()){
		case R.id.itemDelete:
			// A position equal to the line count lies past the end and is ignored; with 3 lines,
			// only 0 to 2 are deleted.
			if (selectedPos!=this.lineGroup.lines.size()){
				// The name is read and removed from the index before the line is removed from the
				// list, while it can still be found.
				this.lineGroup.lineIndex.remove(this.lineGroup.lines.get(selectedPos).cName);
				this.lineGroup.lines.remove(selectedPos);
				// the lines after it move up one place
				for (int j = selectedPos; j < this.lineGroup.lines.size(); j++)
					this.lineGroup.lineIndex.put(this.lineGroup.lines.get(j).cName, j);
			}
			break;
		case R.id.allItemDelete:
			// Both structures are cleared together to keep them in step.
			this.lineGroup.lineIndex.clear();
			this.lineGroup.lines.clear();
			break;
		}	
		((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo){
		super.onCreateContextMenu(menu, v, menuInfo);
		// The menu supplies the itemDelete and allItemDelete entries handled in
		// onContextItemSelected.
		this.getActivity().getMenuInflater().inflate(R.menu.context_menu, menu);
	}

	public final void setupList(){
		LedApplication application=(LedApplication) this.getActivity().getApplication();
		this.screen=application.ledData.currentState.currentScreen;
		// The program's lines are found by the current screen's screenId, so each screen edits its
		// own LineGroup.
		lineGroup=application.ledData.screenData.projects.get(screen.screenId);
		listView.setDrawingCacheEnabled(true);
		listView.setOnItemLongClickListener(new ProgramEditLongClickListener(this));
		listView.setOnCreateContextMenuListener(this);
		listView.setOnItemClickListener(new ProgramEditItemClickListener(this));
		listView.setAdapter(new ProgramLineAdapter(this));
	}

}
