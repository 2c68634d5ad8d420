/*
 * Loads recent calls from CallRepository and pushes them to a HistoryListView, reloading whenever
 * a matching sticky call or contact event arrives on the injected EventBus. The constructor
 * injects through the view, fetches once, then registers. All Rx subscriptions go into one
 * CompositeDisposable, which onDestroyView disposes; any subscription added after that is disposed
 * at once. onDestroy unregisters and drops the view.
 */
package com.example.convo.app.fragment;

import android.util.Log;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.R;
import com.example.convo.app.domain.Call;
import com.example.convo.app.domain.CallRepository;
import com.example.convo.app.domain.Contact;
import com.example.convo.app.domain.ContactRepository;
import com.example.convo.app.domain.UserRepository;
import com.example.convo.app.events.UiEvent;

import io.reactivex.disposables.CompositeDisposable;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryListPresenterImpl  implements HistoryListPresenter{

	private static final String TAG = HistoryListPresenter.class.getSimpleName();
	
	@Inject CallRepository repo;
	@Inject UserRepository userRepository;
	@Inject ContactRepository contactRepository;
	@Inject EventBus eventBus;
	private final CompositeDisposable compositeDisposable = new CompositeDisposable();

	private HistoryListView view;

	public HistoryListPresenterImpl(HistoryListView view){
		this.view = view;
		
		//Inject with Dagger:
		((ConvoApplication)((CallListFragment)view).getActivity().getApplication()).getMainComponent().inject(this);
		
		// Runs only after injection, because fetchAll uses repo.
		this.fetchAll();

		this.eventBus.register(this);
	}

	public void onResume(){
		if(this.eventBus != null && !this.eventBus.isRegistered(this))
			this.eventBus.register(this);
	}
	
	/**
	 * Sticky subscriptions also receive the most recent earlier event of each type on registering,
	 * so registering can trigger an immediate reload.
	 */
	@Subscribe(sticky = true)
	public void onEvent(UiEvent.NewCall event)
	{
		this.fetchAll();
	}


	@Subscribe(sticky = true,threadMode=ThreadMode.MAIN)
    public void onEventMainThread (UiEvent.EditContact event) {
		this.fetchAll();
	}

	@Subscribe(sticky = true,threadMode=ThreadMode.MAIN)
	public void onEventMainThread (UiEvent.NewContact event) {
		this.fetchAll();
	}

	/**
	 * Both RecentCallsUpdated handlers fire for one event, so it reloads twice: once on the
	 * posting thread and once on the main thread.
	 */
	@Subscribe(sticky = true)
	public void onEvent (UiEvent.RecentCallsUpdated event) {
		this.fetchAll();
	}

	@Subscribe(sticky = true,threadMode=ThreadMode.MAIN)
	public void onEventMainThread (UiEvent.RecentCallsUpdated event) {
		this.fetchAll();
	}
	public void destroyItem(Call call)
	{
		// Removes the call, then reloads the whole list so the view shows what the repository
		// holds; errors are only logged.
		compositeDisposable.add(
				repo.removeRecentCall(call)
						.<List<Call>>flatMap(v -> repo.getAll())
						.subscribe(
								result -> view.populateCalls(result),
								error -> Log.d(TAG, "HistoryListPresenterImpl: Cannot populate call list")
						)
		);
	}
	
	
	
	public void makeCall(Call call){
		this.eventBus.post(new UiEvent.MakeCall(Call.newInstance(call.getPhoneNumber(), call)));
	}

	public void handleCallEdit(Call call, int position){
		Contact contact = null;
		// If the query throws, contact stays null and goes on to the isEmpty check and the dialog.
		try {
			contact = this.contactRepository.queryForNumber(call.getPhoneNumber());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		int title;
		// No matching contact gives the add-new title; a found one gives the edit title.
		if(Contact.isEmpty(contact))
			title = R.string.add_new_contact;
		else
			title = R.string.edit_contact;
		this.view.displayCallHandlingDialog(contact,title,position);
	}
	
	public void fetchAll()
	{
		compositeDisposable.add(repo.getAll()
				.subscribe(
						list -> this.view.populateCalls(list),
						e -> Log.e(TAG, "HistoryListPresenterImpl: Cannot populate call list", e)
				));
	}
	
	public void removeAll()
	{
		// Errors are only logged. NewCall is posted only from the completion callback, not for each
		// result.
		compositeDisposable.add(
				this.userRepository.getCurrent()
					.flatMap(user -> repo.clearRecentCalls(user))
					.subscribe(
						result -> fetchAll(),
						error -> Log.e(TAG, "HistoryListPresenterImpl: Cannot clear recent calls", (Throwable) error),
						() -> this.eventBus.post(new UiEvent.NewCall())
					)
		);
	}
	
	public void onDestroy(){
		 if(this.eventBus != null && EventBus.getDefault().isRegistered(this))
		    	EventBus.getDefault().unregister(this);
		// Subscriptions are disposed separately in onDestroyView.
		this.view = null;
	}

	@Override
	public void onDestroyView() {
		if(!compositeDisposable.isDisposed())
			compositeDisposable.dispose();
	}

}
