/*
 * Turns a list of VolumeView objects into rows for an Android list widget. The widget calls
 * getCount, getItem, getItemId and getView. Each getView call inflates a row layout and fills it
 * with the volume's number, both quantities with their unit names, and a status icon. add appends
 * to the same list the widget reads from, then tells the widget to redraw.
 */
package com.belrifen.antara.android.porawmaterialconfirmation.components;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrifen.antara.android.porawmaterialconfirmation.R;
import com.belrifen.antara.android.porawmaterialconfirmation.domain.VolumeView;

import java.util.List;

public class VolumeListAdapter extends BaseAdapter {

    private final Activity activity;

    /**
     * Kept by reference, not copied, so add changes the caller's list and any change the caller
     * makes shows up here on the next redraw.
     */
    private final List<VolumeView> views;

    public VolumeListAdapter(Activity activity, List<VolumeView> volumes) {
        this.activity = activity;
        this.views = volumes;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object getItem(int position) {
        return views.get(position);
    }

    /**
     * getItem returns Object, so the cast is needed. The list only holds VolumeView elements.
     */
    private VolumeView getVolumeView(int position) {
        return (VolumeView) getItem(position);
    }

    /**
     * The row id is the volume's own Integer id, unboxed to long. A volume whose id is null makes
     * this throw NullPointerException.
     */
    @Override
    public long getItemId(int position) {
        return getVolumeView(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VolumeView volumeView = getVolumeView(position);

        // Inflates a new row on every call. Passing the parent with attachToRoot false applies its
        // layout params and leaves attaching the row to the list widget.
        View view = activity
                .getLayoutInflater()
                .inflate(R.layout.volume_list_view, parent, false);

        TextView number = view.findViewById(R.id.volumeNumber);
        number.setText(String.format("%d", volumeView.getNumber()));

        TextView qty = view.findViewById(R.id.volumeQty);
        // Two decimals in the default locale, e.g. 3.456 becomes "3.46", or "3,46" where the
        // locale uses a comma.
        qty.setText(String.format("%.02f", volumeView.getQty()));

        TextView unity = view.findViewById(R.id.volumeUnity);
        unity.setText(volumeView.getUnity());

        TextView managerialQty = view.findViewById(R.id.volumeManagerialQty);
        managerialQty.setText(String.format("%.02f", volumeView.getManagerialQty()));

        TextView managerialUnity = view.findViewById(R.id.volumeManarerialUnity);
        managerialUnity.setText(volumeView.getManagerialUnity());

        // Green confirm icon only when both hold: the volume is linked to the order and
        // nonConformity is null. A linked volume with any non-null nonConformity, or an unlinked
        // volume, gets the cancel icon.
        int volumeImageId = volumeView.isLinkedToPO() && volumeView.getNonConformity() == null ? R.drawable.btn_confirm_16x16
                : R.drawable.btn_cancel_16x16;

        ImageView image = view.findViewById(R.id.volumeIcon);
        image.setImageResource(volumeImageId);

        return view;
    }

    /**
     * Appends at the end. Without notifyDataSetChanged the widget would keep its old count and
     * never show the new row.
     */
    public void add(VolumeView volumeView) {
        views.add(volumeView);
        this.notifyDataSetChanged();
    }

}
