/*
 * Loads the partner list from the API into a vertical RecyclerView through PartnersAdapter. init
 * prepares the list and checks connectivity. fetchPartners then sends a request authorized with
 * the stored user's token. This fragment receives the reply as its own Retrofit callback, and
 * showFailure handles both error replies and failed calls.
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
import pelvevex.com.pelvevex.adapters.PartnersAdapter;
import pelvevex.com.pelvevex.models.Data;
import pelvevex.com.pelvevex.models.Partners;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PartnersFragment extends BaseFragment implements Callback<Partners> {

    /**
     * Created in init and filled by onResponse once the data arrives.
     */
    private RecyclerView list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_partners, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    /**
     * The progress bar is shown before the connectivity check. The response, a failure or a
     * missing connection hides it.
     */
    private void init(View view) {
        ((UtilInterface)getActivity()).showProgressBar(true);
        this.list = view.findViewById(R.id.list);
        this.list.setLayoutManager(new LinearLayoutManager(getContext()));

        if(checkInternetConnectivity(getContext(), view)) fetchPartners();
        else ((UtilInterface)getActivity()).showProgressBar(false);
    }

    private void fetchPartners() {
        final ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Builds the "Bearer <token>" header from the Data object that Paper holds under "user".
        final Call<Partners> call = apiInterface.fetchPartners(String.format("Bearer %s",((Data)Paper.book().read("user")).getApiToken()));
        // The call is asynchronous, so the list stays empty and the progress bar stays visible
        // until a callback runs.
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<Partners> call, Response<Partners> response) {
        // Unlike the news screen, a detached fragment also goes to showFailure here. An empty list
        // still gets an adapter, so the progress bar is hidden in that case too.
        if ( !response.isSuccessful() || getActivity() == null ) { showFailure(); return; }
        this.list.setAdapter(new PartnersAdapter( getContext() ,response.body().getData()));
        ((UtilInterface)getActivity()).showProgressBar(false);
    }

    @Override
    public void onFailure(Call<Partners> call, Throwable t) {
        showFailure();
    }
}
