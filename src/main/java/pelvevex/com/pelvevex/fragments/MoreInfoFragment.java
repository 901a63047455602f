/*
 * Shows one DataItem's details, taken from the fragment arguments, in a read-only layout. Once the
 * view exists, init reads the "info" argument and fills an avatar image and six text fields from
 * it. The name, amplua, place of work and bio fields use their getRu() values, and the bio is
 * rendered from markup by Html.fromHtml.
 */
package pelvevex.com.pelvevex.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import pelvevex.com.pelvevex.BaseFragment;
import pelvevex.com.pelvevex.R;
import pelvevex.com.pelvevex.models.DataItem;

public class MoreInfoFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    private void init(View view) {
        // The caller must have put a Serializable DataItem under the key "info" in the arguments.
        // The cast and every getter below assume that the item and its nested name, amplua, work
        // place and bio objects are present.
        DataItem item = ((DataItem)(getArguments().getSerializable("info")));
        // Glide loads the avatar URL asynchronously with a circle crop, so the image can appear
        // after the text fields are filled.
        Glide.with(getContext())
                .load(item.getAvatar())
                .apply(RequestOptions.circleCropTransform())
                .into((ImageView) view.findViewById(R.id.image));

        ((TextView)view.findViewById(R.id.name)).setText(item.getName().getRu());
        ((TextView)view.findViewById(R.id.dob)).setText(item.getBirthDate());
        ((TextView)view.findViewById(R.id.amplua)).setText(item.getAmplua().getRu());
        ((TextView)view.findViewById(R.id.place_of_work)).setText(item.getWorkPlace().getRu());
        ((TextView)view.findViewById(R.id.email)).setText(item.getEmail());
        ((TextView)view.findViewById(R.id.bio)).setText(Html.fromHtml(item.getBio().getRu()));
    }
}
