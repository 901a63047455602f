/*
 * Loads the news list from the API and shows it in a vertical RecyclerView. When the view is
 * created, init shows the activity's progress bar and sets up the list. If connected, fetchNews
 * enqueues a request authorized with the stored user's token. This fragment is its own Retrofit
 * callback: onResponse fills the list through NewsAdapter and hides the progress bar, while
 * onFailure hands off to showFailure.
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
import pelvevex.com.pelvevex.adapters.NewsAdapter;
import pelvevex.com.pelvevex.models.Data;
import pelvevex.com.pelvevex.models.NewsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsFragment extends BaseFragment implements Callback<NewsResponse>{

    /**
     * Set in init before any request is sent, so onResponse always has a list to attach the
     * adapter to.
     */
    private RecyclerView list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    private void init(View view) {
        // Stops early when the fragment has no activity, because each step below casts the
        // activity to UtilInterface.
        if( getActivity() == null ) return;

        ((UtilInterface)getActivity()).showProgressBar(true);
        this.list = view.findViewById(R.id.list);
        this.list.setLayoutManager(new LinearLayoutManager(getContext()));

        // The request is only sent when checkInternetConnectivity reports a connection. Otherwise
        // the progress bar shown above is hidden.
        if(checkInternetConnectivity(getContext(), view)) fetchNews();
        else ((UtilInterface)getActivity()).showProgressBar(false);
    }

    private void fetchNews() {
        final ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The token comes from the Data object Paper stores under "user", and the header is
        // "Bearer " followed by it, so a token abc gives "Bearer abc".
        final Call<NewsResponse> call = apiInterface.fetchNews(String.format("Bearer %s",((Data)Paper.book().read("user")).getApiToken()));
        // Retrofit runs the call in the background and reports back through this fragment's
        // onResponse or onFailure.
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {
        // A non-2xx reply is shown as a failure. A detached fragment or an empty list is left
        // alone, and with an empty list the progress bar stays visible.
        if ( !response.isSuccessful() ) { showFailure(); return; }
        if ( getActivity() == null || response.body().getData().isEmpty()) return;
        this.list.setAdapter(new NewsAdapter(getContext(), response.body().getData()));
        ((UtilInterface)getActivity()).showProgressBar(false);
    }

    @Override
    public void onFailure(Call<NewsResponse> call, Throwable t) {
        showFailure();
    }
}
