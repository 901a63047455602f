/*
 * Shows the signed-in user's profile in editable fields and sends edits back to the API. init
 * wires a TextWatcher to each of seven fields, copying its trimmed text into a matching local_*
 * field, and hooks the events and update buttons. If connected, fetchProfile loads the profile
 * into data, and fillInfo fills the fields. The update button runs updateProfile, which merges the
 * local_* values over data through mergeEdits and sends part of the result with the user's token.
 * Anonymous callbacks report the outcome with a Toast.
 */
package pelvevex.com.pelvevex.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import io.paperdb.Paper;

import pelvevex.com.pelvevex.ApiUtils.ApiClient;
import pelvevex.com.pelvevex.ApiUtils.ApiInterface;
import pelvevex.com.pelvevex.BaseFragment;
import pelvevex.com.pelvevex.R;
import pelvevex.com.pelvevex.models.Data;
import pelvevex.com.pelvevex.models.profile.Profile;
import pelvevex.com.pelvevex.models.profile_update.ProfileUpdate;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends BaseFragment {

    /**
     * The last profile loaded successfully. It is null until fetchProfile succeeds, and mergeEdits
     * changes it in place before each update.
     */
    private Profile data;

    /**
     * Each local_* field holds the trimmed text of its EditText, or null when that text is empty.
     * When merging, null means the loaded value is kept.
     */
    private String local_name;
    private String local_amplua;
    private String local_dob;
    private String local_work_place;
    private String local_email;
    private String local_web_site;
    private String local_bio;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    private void init(View view) {
        // The events button opens EventsFragment through the activity and adds it to the back
        // stack, so Back returns here.
        view.findViewById(R.id.events).setOnClickListener(clickedView -> ((UtilInterface)getActivity()).switchFragmentsAddToBackStack(new EventsFragment()));
        ((EditText)view.findViewById(R.id.name)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Runs after every change, including text set by fillInfo. Whitespace-only input such
            // as "  " trims to empty and stores null, and " abc " stores "abc".
            @Override
            public void afterTextChanged(Editable editable) {
                String data = editable.toString().trim();
                if (!data.isEmpty()) ProfileFragment.this.local_name = data;
                else ProfileFragment.this.local_name = null;
            }
        });

        ((EditText)view.findViewById(R.id.birth)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Same trim-or-null rule for the birth field. The text is stored as typed, with no
            // date parsing.
            @Override
            public void afterTextChanged(Editable editable) {
                String data = editable.toString().trim();
                if (!data.isEmpty() )  ProfileFragment.this.local_dob = data;
                else ProfileFragment.this.local_dob = null;
            }
        });

        ((EditText)view.findViewById(R.id.work)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String data = editable.toString().trim();
                if (!data.isEmpty())  ProfileFragment.this.local_work_place = data;
                else ProfileFragment.this.local_work_place = null;
            }
        });

        ((EditText)view.findViewById(R.id.amplua)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String data = editable.toString().trim();
                if ( !data.isEmpty() ) ProfileFragment.this.local_amplua = data;
                else ProfileFragment.this.local_amplua = null;
            }
        });

        ((EditText)view.findViewById(R.id.web)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String data = editable.toString().trim();
                if ( !data.isEmpty() ) ProfileFragment.this.local_web_site = data;
                else ProfileFragment.this.local_web_site = null;
            }
        });

        ((EditText)view.findViewById(R.id.email)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String data = editable.toString().trim();
                if ( !data.isEmpty() ) ProfileFragment.this.local_email = data;
                else ProfileFragment.this.local_email = null;
            }
        });

        ((EditText)view.findViewById(R.id.bio)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // This watcher also fires when fillInfo sets the plain text of the bio, and fillInfo
            // then clears what it stored.
            @Override
            public void afterTextChanged(Editable editable) {
                String data = editable.toString().trim();
                if ( !data.isEmpty() ) ProfileFragment.this.local_bio = data;
                else ProfileFragment.this.local_bio = null;
            }
        });


        // Tapping update has no effect until a profile has loaded.
        view.findViewById(R.id.update).setOnClickListener(clickedView -> updateProfile());

        // Without a connection no request is made, the fields stay empty and data stays null.
        if(checkInternetConnectivity(getContext(), view)) fetchProfile();
    }

    private void updateProfile() {
        // Needs a loaded profile, because both mergeEdits and the request arguments read from
        // data.
        if ( this.data == null )return;
        // Merging first means the request carries the edited values, falling back to the loaded
        // ones field by field.
        mergeEdits();
        final ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The token comes first, then amplua, name, work place, web site and bio from the merged
        // data, in the order updateUserProfile takes them.
        final Call<ProfileUpdate> profileCall = apiInterface.updateUserProfile(
                String.format("Bearer %s",((Data)Paper.book().read("user")).getApiToken()),
                this.data.getData().getAmplua().getRu(),
                this.data.getData().getName().getRu(),
                this.data.getData().getWorkPlace().getRu(),
                this.data.getData().getWebSite(),
                this.data.getData().getBio().getRu()
        );

        profileCall.enqueue(new Callback<ProfileUpdate>() {
            @Override
            public void onResponse(Call<ProfileUpdate> call, Response<ProfileUpdate> response) {
                // The body's error code must be 0 for success. A non-2xx reply or a nonzero code
                // is shown as a failure.
                if ( !response.isSuccessful() || response.body().getError() != 0 ) { onFailure(call, null); return; }
                // The success toast shows only if the fragment still has a context when the reply
                // arrives.
                if ( getContext() != null ) Toast.makeText(ProfileFragment.this.getContext(), "Success", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<ProfileUpdate> call, Throwable t) {
                // Also reached from onResponse with a null Throwable, which this method does not
                // read.
                if ( getContext() != null ) Toast.makeText(getContext(), "Something went wrong, try again!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Copies the edited values over the loaded profile; untouched or cleared fields keep their loaded values.
    private void mergeEdits() {
        // Each line keeps the current value when its local_* field is null. For example, a null
        // local_name leaves the loaded name in place, while local_name "abc" replaces it with
        // "abc".
        this.data.getData().getName().setRu(this.local_name == null ? this.data.getData().getName().getRu() : this.local_name);
        this.data.getData().getAmplua().setRu(this.local_amplua == null ? this.data.getData().getAmplua().getRu() : this.local_amplua );
        this.data.getData().getBio().setRu(this.local_bio == null ? this.data.getData().getBio().getRu() : this.local_bio  );
        this.data.getData().setBirthDate(this.local_dob == null ? this.data.getData().getBirthDate() : this.local_dob  );
        this.data.getData().setWebSite(this.local_web_site == null?this.data.getData().getWebSite() : this.local_web_site );
        this.data.getData().getWorkPlace().setRu(this.local_work_place == null ? this.data.getData().getWorkPlace().getRu() : this.local_work_place );
        this.data.getData().setEmail(this.local_email == null ? this.data.getData().getEmail() : this.local_email );
    }

    private void fetchProfile() {
        final ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Uses the same Bearer header as the update request, built from the stored user's token.
        final Call<Profile> profile = apiInterface.getProfile(String.format("Bearer %s",((Data)Paper.book().read("user")).getApiToken()));

        profile.enqueue(new Callback<Profile>() {
            @Override
            public void onResponse(Call<Profile> call, Response<Profile> response) {
                if ( response.isSuccessful() ) {
                    // data is stored before fillInfo, so a later update merges into this profile.
                    // A non-2xx reply leaves data as it was and shows no message.
                    ProfileFragment.this.data = response.body();
                    fillInfo(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<Profile> call, Throwable t) {
                if ( getContext() != null ) Toast.makeText(getContext(), "Something went wrong, try again!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Setting text on these EditTexts fires their TextWatchers. After loading, the local_* fields
     * therefore hold the loaded values, not null, but for the bio: its field shows the markup's
     * plain text, so the loaded bio, markup and all, is kept unless the user edits it.
     */
    private void fillInfo(pelvevex.com.pelvevex.models.profile.Data data) {
        // Returns if the view or context is gone, since the reply can arrive after the fragment
        // has left the screen. data is still stored in that case.
        if( getView() == null  || getContext() == null) return;

        // The avatar URL is loaded into the avatar image with a circle crop.
        Glide.with(getContext())
                .load(data.getAvatar())
                .apply(RequestOptions.circleCropTransform()).into((ImageView) getView().findViewById(R.id.avatar));

        ((TextView) getView().findViewById(R.id.name)).setText(data.getName().getRu());
        ((TextView) getView().findViewById(R.id.birth)).setText(data.getBirthDate());
        ((TextView) getView().findViewById(R.id.amplua)).setText(data.getAmplua().getRu());
        ((TextView) getView().findViewById(R.id.work)).setText(data.getWorkPlace().getRu());
        final TextView web = getView().findViewById(R.id.web);
        // A null web site leaves the field untouched, so local_web_site keeps whatever it held
        // before.
        if(data.getWebSite() != null)  web.setText(data.getWebSite());

        ((TextView) getView().findViewById(R.id.email)).setText(data.getEmail());
        ((TextView) getView().findViewById(R.id.member_date)).setText(data.getMemberDate());
        ((TextView) getView().findViewById(R.id.bio)).setText(Html.fromHtml(data.getBio().getRu()));
        // Must come after the bio setText above, because the watcher runs during that call and
        // would otherwise overwrite the reset.
        local_bio = null;

    }
}
