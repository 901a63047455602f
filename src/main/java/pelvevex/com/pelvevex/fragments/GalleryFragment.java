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
import pelvevex.com.pelvevex.adapters.GalleryAdapter;
import pelvevex.com.pelvevex.models.Data;
import pelvevex.com.pelvevex.models.gallery.Gallery;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the gallery once each time the view is created. init shows the activity's progress bar,
 * and the response, a failure or a missing connection hides it.
 */
public class GalleryFragment extends BaseFragment implements Callback<Gallery> {
    private RecyclerView list;

    public GalleryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_gallery, container, false);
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

        // With no connection no request is made, and the progress bar shown above is hidden.
        if (checkInternetConnectivity(getContext(), view))
            fetchImages();
        else ((UtilInterface) getActivity()).showProgressBar(false);
    }

    private void fetchImages() {
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<Gallery> call = apiInterface.fetchGallery(String.format("Bearer %s", Paper.book().<Data>read("user").getApiToken()));
        call.enqueue(this);
    }


    @Override
    public void onResponse(Call<Gallery> call, Response<Gallery> response) {
        // The response can arrive after the fragment is detached. Then getActivity() is null and
        // the list and bar are left alone.
        if (response.isSuccessful() && getActivity() != null) {
            list.setAdapter(new GalleryAdapter(getContext(), response.body().getData()));
            ((UtilInterface) getActivity()).showProgressBar(false);
        } else showFailure();
    }

    @Override
    public void onFailure(Call<Gallery> call, Throwable t) {
        showFailure();
    }

}
