/*
 * Signs the user in from a name field and a password field. Each field has a watcher that waits
 * until typing has paused for 600 ms. It then copies the trimmed text into name or password, or
 * sets that field to null and shows an empty-field error. The login button sends both values only
 * when both are set and a connection is present, and shows a progress bar in place of the button
 * while the call runs. A 2xx reply with error code 0 stores the user data and a logged-in flag in
 * Paper and opens MainFragment; any other outcome restores the button and shows a toast.
 */
package pelvevex.com.pelvevex.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import io.paperdb.Paper;

import java.util.Timer;
import java.util.TimerTask;

import pelvevex.com.pelvevex.ApiUtils.ApiClient;
import pelvevex.com.pelvevex.ApiUtils.ApiInterface;
import pelvevex.com.pelvevex.BaseFragment;
import pelvevex.com.pelvevex.R;
import pelvevex.com.pelvevex.models.LoginResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends BaseFragment implements Callback<LoginResponse> {
    /**
     * Each is null while its field is empty or before its first debounce timer has fired. Login
     * needs both to be non-null.
     */
    private String name = null, password = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    private void init(View mainView) {
        //name
        ((TextInputLayout) mainView.findViewById(R.id.name)).getEditText().addTextChangedListener(new TextWatcher() {
            // The timer of the most recent edit. Each edit cancels it and starts a new one, so
            // only the final pause triggers the update.
            private Timer timer;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int after, int changes) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int changes) {
                if (timer != null) {
                    // onTextChanged runs before afterTextChanged for the same edit, so the pending
                    // task is cancelled before the next is scheduled. For example, typing "ab"
                    // quickly schedules a task after "a", cancels it at "b", and sets name to "ab"
                    // 600 ms after "b".
                    timer.cancel();
                }
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                timer = new Timer();
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                // This runs on the Timer's background thread, so error changes are
                                // posted to the field's view, which drops them once it is gone.
                                if (!editable.toString().trim().isEmpty()) {
                                    // Until this runs, name keeps its earlier value, so a tap on
                                    // login within 600 ms of the last keystroke uses that value or
                                    // finds null.
                                    name = editable.toString().trim();
                                    mainView.post(() -> ((TextInputLayout) mainView.findViewById(R.id.name)).setError(null));
                                } else {
                                    name = null;
                                    mainView.post(() -> ((TextInputLayout) mainView.findViewById(R.id.name)).setError("пустое поле"));
                                }
                            }
                        },
                        600L
                );
            }
        });

        //password
        ((TextInputLayout) mainView.findViewById(R.id.password)).getEditText().addTextChangedListener(new TextWatcher() {
            // The same debounce as the name field, applied to password.
            private Timer timer;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int after, int changes) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int changes) {
                if (timer != null) {
                    timer.cancel();
                }
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                timer = new Timer();
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                if (!editable.toString().trim().isEmpty()) {
                                    password = editable.toString().trim();
                                    mainView.post(() -> ((TextInputLayout) mainView.findViewById(R.id.password)).setError(null));
                                } else {
                                    password = null;
                                    mainView.post(() -> ((TextInputLayout) mainView.findViewById(R.id.password)).setError("пустое поле"));
                                }
                            }
                        },
                        600L
                );
            }
        });

        //login click
        mainView.findViewById(R.id.login).setOnClickListener(v -> login());
    }

    private void login() {
        if (checkInternetConnectivity(getContext(), getView())) {
            if (name != null && password != null) {
                // The button is hidden while the call runs. An invisible view receives no clicks,
                // so no second request can be started from it.
                setViewVisibility(true);

                ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
                // Only name and password are sent. The token that later screens use comes back
                // inside the reply data.
                Call<LoginResponse> call = apiInterface.getUserCredentials(name, password);
                call.enqueue(this);
            }
        }
    }

    private void setViewVisibility(boolean visible) {
        // This null check covers the whole if/else below, so a call made after the view is
        // destroyed changes nothing.
        if (getView()!= null)
        if (visible) {
            getView().findViewById(R.id.bar).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.login).setVisibility(View.INVISIBLE);
        } else {
            getView().findViewById(R.id.bar).setVisibility(View.INVISIBLE);
            getView().findViewById(R.id.login).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResponse(@NonNull Call<LoginResponse> call, @NonNull Response<LoginResponse> response) {
        // A reply that comes after this screen has left its activity has nothing to show on.
        if (getActivity() == null) return;
        // Both conditions must hold: an HTTP 2xx status and an error value of 0 in the body. For
        // example, a 200 reply with error 1 is shown as bad credentials.
        if (response.isSuccessful() && response.body().getError() == 0) {
            // Other fragments read this "user" record to build their Bearer header, so it must be
            // written before MainFragment starts its requests.
            Paper.book().write("user", response.body().getData());
            Paper.book().write("isLogged", true);

            ((UtilInterface) getActivity()).switchFragments(new MainFragment());
        } else {
            setViewVisibility(false);
            Toast.makeText(getContext(), "неверное имя пользователя или пароль", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<LoginResponse> call, Throwable t) {
        if (getActivity() == null) return;
        Toast.makeText(getContext(), "Something went wrong, try again!", Toast.LENGTH_SHORT).show();
        setViewVisibility(false);
    }

}
