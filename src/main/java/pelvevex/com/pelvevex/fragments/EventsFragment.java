/*
 * Loads the stored user's events into a list. init shows the progress bar, sets up the list, then
 * starts the request only when a connection is found, hiding the bar otherwise. The request
 * carries the token of the user Paper keeps as "user" and reports back to this fragment: a
 * successful answer fills the list with an EventsAdapter and hides the bar, while an error status,
 * a lost activity or a failed call go to showFailure.
 */
package pelvevex.com.pelvevex.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.paperdb.Paper;

import pelvevex.com.pelvevex.ApiUtils.ApiClient;
import pelvevex.com.pelvevex.ApiUtils.ApiInterface;
import pelvevex.com.pelvevex.BaseFragment;
import pelvevex.com.pelvevex.R;
import pelvevex.com.pelvevex.adapters.EventsAdapter;
import pelvevex.com.pelvevex.models.Data;
import pelvevex.com.pelvevex.models.Event;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the club's events for the stored user. The fragment is its own Retrofit callback.
 */
public class EventsFragment extends BaseFragment implements Callback<Event> {

    private RecyclerView list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_events, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    private void init(View view) {
        ((UtilInterface)getActivity()).showProgressBar(true);
        this.list = view.findViewById(R.id.list);
        this.list.setLayoutManager(new LinearLayoutManager(getContext()));

        if(checkInternetConnectivity(getContext(), view)) fetchEvents();
        else ((UtilInterface)getActivity()).showProgressBar(false);
    }

    private void fetchEvents() {
        final ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The header is "Bearer " plus the token, so token t1 sends "Bearer t1".
        final Call<Event> call = apiInterface.fetchEvents(String.format("Bearer %s",((Data)Paper.book().read("user")).getApiToken()));
        // Retrofit runs the call in the background and calls onResponse or onFailure back on the
        // main thread.
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<Event> call, Response<Event> response) {
        // Without an activity there is nothing to update, so a late answer is handled as a
        // failure.
        if ( !response.isSuccessful() || getActivity() == null ) { showFailure(); return; }
        this.list.setAdapter(new EventsAdapter( getContext() ,response.body().getData()));
        ((UtilInterface)getActivity()).showProgressBar(false);
    }

    @Override
    public void onFailure(Call<Event> call, Throwable t) {
        showFailure();
    }
}
