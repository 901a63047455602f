/*
 * Acts as the home menu: each of six buttons creates a new screen fragment and asks the activity
 * to show it with switchFragmentsAddToBackStack. Each time the view is created, init sends the
 * device's Firebase token to the server and requests the user's profile. Both requests use the
 * bearer token from the "user" record in Paper. A successful profile reply is handed to the
 * activity through passUserInfo.
 */
package pelvevex.com.pelvevex.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import io.paperdb.Paper;

import pelvevex.com.pelvevex.ApiUtils.ApiClient;
import pelvevex.com.pelvevex.ApiUtils.ApiInterface;
import pelvevex.com.pelvevex.BaseFragment;
import pelvevex.com.pelvevex.R;
import pelvevex.com.pelvevex.models.Data;
import pelvevex.com.pelvevex.models.profile.Profile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainFragment extends BaseFragment implements BaseFragment.UtilInterface {

    /**
     * The framework recreates fragments through this public no-argument constructor.
     */
    public MainFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    private void init(View view) {
        // Each click builds a fresh fragment, so a screen opened twice starts from scratch and
        // loads its data again.
        view.findViewById(R.id.members).setOnClickListener(v -> ((UtilInterface) getActivity()).switchFragmentsAddToBackStack(new MembersFragment()));
        view.findViewById(R.id.news).setOnClickListener(v -> ((UtilInterface) getActivity()).switchFragmentsAddToBackStack(new NewsFragment()));
        view.findViewById(R.id.profile).setOnClickListener(v -> ((UtilInterface) getActivity()).switchFragmentsAddToBackStack(new ProfileFragment()));
        view.findViewById(R.id.gallery).setOnClickListener(v -> ((UtilInterface) getActivity()).switchFragmentsAddToBackStack(new GalleryFragment()));
        view.findViewById(R.id.partners).setOnClickListener(v -> ((UtilInterface) getActivity()).switchFragmentsAddToBackStack(new PartnersFragment()));
        view.findViewById(R.id.chat).setOnClickListener(v -> ((UtilInterface) getActivity()).switchFragmentsAddToBackStack(new ChatRoomFragment()));
        // The two requests are queued independently, so their replies may arrive in either order.
        sendFcm();
        fetchProfile();
    }

    private void fetchProfile() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<Profile> call = apiInterface.getProfile(String.format("Bearer %s", Paper.book().<Data>read("user").getApiToken()));
        call.enqueue(new Callback<Profile>() {
            @Override
            public void onResponse(Call<Profile> call, Response<Profile> response) {
                if (response.isSuccessful()) {
                    ((UtilInterface) getActivity()).passUserInfo(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<Profile> call, Throwable t) {
                // The null check stops a failure that arrives after the fragment has left its
                // activity from making a toast without a context.
                if (getContext() != null) Toast.makeText(getContext(), "Something went wrong, try again!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void sendFcm() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<Void> call = apiInterface.sendFCMToken(String.format("Bearer %s", Paper.book().<Data>read("user").getApiToken()), FirebaseInstanceId.getInstance().getToken());
        // The reply has no body to read. A 2xx reply only shows a toast, and a failure is dropped.
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful())
                    Toast.makeText(getContext(), "Success", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    @Override
    public void refresh() {

    }

}
