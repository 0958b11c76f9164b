/*
 * Shows the conversation list and keeps it current. onActivityCreated builds the adapter, injects
 * both the fragment and the adapter from the app's object graph, loads the data and attaches the
 * adapter. The injected EventBus is registered in onStart and unregistered in onStop, so the two
 * event handlers reload only while the fragment is started. Each reload calls adapter.load and
 * then notifyDataSetChanged so the list redraws.
 */
package com.elritor.cuba.activity.ui;

import android.app.ListFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elritor.cuba.R;
import com.elritor.cuba.TheApp;
import com.elritor.cuba.event.DataChangedEvent;
import com.elritor.cuba.event.ServerResponseEvent;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class ConversationsListFragment extends ListFragment {
	ConversationsListAdapter adapter;
	@Inject protected EventBus eventBus;
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new ConversationsListAdapter(getActivity());
        TheApp theApp = (TheApp)getActivity().getApplication();
        // Injection happens here, before onStart, so eventBus is already set when onStart
        // registers with it.
        theApp.getObjectGraph().inject(this);
        theApp.getObjectGraph().inject(adapter);
        adapter.load();
        setListAdapter(adapter);
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_conversations_list, container, false);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
      // Rows with an id of 0 or below open nothing. A positive id is passed to MessageListActivity
      // as the long extra "id".
      if (id > 0) {
    	  Intent intent = new Intent(getActivity(), MessageListActivity.class);
    	  intent.putExtra("id", id);
    	  startActivity(intent);
      }
    }
    
    public void onEventMainThread(ServerResponseEvent event) {
		// Reloads only for a response to operation "sd" that was not cancelled. Responses to other
		// operations are ignored.
		if ("sd".equals(event.getOperation()) && !event.isCancelled()) {
			adapter.load();
			adapter.notifyDataSetChanged();
		}
	}
    
    public void onEventMainThread(DataChangedEvent event) {
		// Any one of the four flags triggers a reload. An event with none of them set leaves the
		// list unchanged.
		if (event.isNewMessage() || event.isLastMessageChanged()) {
			adapter.load();
			adapter.notifyDataSetChanged();
		} else if (event.isLastMessageDeleted() || event.isConversationDeleted()) {
			adapter.load();
			adapter.notifyDataSetChanged();
		}
	}
    
    @Override
    public void onStart() {
    	eventBus.register(this);
    	super.onStart();
    }

	@Override
    public void onStop() {
        eventBus.unregister(this);
        super.onStop();
    }

	@Override
	public void onResume() {
		super.onResume();
		// Reloads every time the fragment returns to the foreground.
		adapter.load();
		adapter.notifyDataSetChanged();
	}
}
