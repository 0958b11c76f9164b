/*
 * Shows the messages of one conversation. When the activity is created, it reads the conversation
 * id from the launching intent's "id" extra and builds the adapter. It then injects the fragment
 * and the adapter from the application's object graph, loads the messages and hands the adapter to
 * a hosting MessageListActivity. Item clicks are forwarded to that activity too.
 */
package com.elritor.cuba.activity.ui;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elritor.cuba.R;
import com.elritor.cuba.TheApp;

/**
 * A list fragment representing the list of messages of a conversation.
 */
public class MessagesListFragment extends ListFragment {
	private MessageListAdapter adapter;

	/**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public MessagesListFragment() {
    }

	
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		long id = getActivity().getIntent().getExtras().getLong("id");
		
		adapter = new MessageListAdapter(getActivity(), id);
		TheApp app = (TheApp) getActivity().getApplication();
		app.getObjectGraph().inject(this);
		// Injection must come before load(), which uses the adapter's injected DataManager.
		app.getObjectGraph().inject(adapter);
		adapter.load();
		
		setListAdapter(adapter);
		getListView().setVerticalFadingEdgeEnabled(true);
		if (getActivity() instanceof MessageListActivity) {
			MessageListActivity activity = (MessageListActivity)getActivity();
			activity.setAdapter(adapter);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_messages_list, container, false);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// In any other host activity, clicks are ignored.
		if (getActivity() instanceof MessageListActivity) {
			MessageListActivity activity = (MessageListActivity)getActivity();
			activity.handleListItemClick(l, v, position, id);
		}
	}
}
