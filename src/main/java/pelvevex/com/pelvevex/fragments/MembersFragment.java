/*
 * Shows the list of members. When the view is created, init shows the activity's progress bar and
 * sets up a vertical list with dividers. It then requests the members with the bearer token from
 * Paper, or hides the bar at once when there is no connection. The fragment is its own Retrofit
 * callback: a 2xx reply while still attached fills the list with a MembersAdapter and hides the
 * bar.
 */
package pelvevex.com.pelvevex.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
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
import pelvevex.com.pelvevex.adapters.MembersAdapter;
import pelvevex.com.pelvevex.models.Data;
import pelvevex.com.pelvevex.models.MembersResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MembersFragment extends BaseFragment implements Callback<MembersResponse> {
    private RecyclerView list;

    /**
     * The framework recreates fragments through this public no-argument constructor.
     */
    public MembersFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_members, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    private void init(View view) {
        ((UtilInterface) getActivity()).showProgressBar(true);
        list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // Without a connection no request is made, so the bar shown above is hidden here rather
        // than in a callback.
        if (checkInternetConnectivity(getContext(), view))
            fetchMembers();
        else ((UtilInterface) getActivity()).showProgressBar(false);
    }

    private void fetchMembers() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<MembersResponse> membersResponseCall = apiInterface.fetchMembers(String.format("Bearer %s", Paper.book().<Data>read("user").getApiToken()));
        membersResponseCall.enqueue(this);
    }

    @Override
    public void onResponse(Call<MembersResponse> call, Response<MembersResponse> response) {
        // A reply with an error status and a reply that arrives after the fragment has left its
        // activity both go to showFailure. The list is touched only when the reply succeeds and
        // the fragment is attached.
        if (response.isSuccessful() && getActivity() != null) {
            list.setAdapter(new MembersAdapter(getContext(), response.body().getData()));
            ((UtilInterface) getActivity()).showProgressBar(false);

        } else showFailure();
    }

    @Override
    public void onFailure(Call<MembersResponse> call, Throwable t) {
        showFailure();
    }
}
