/*
 * Feeds an ExpandableListView from a list of Business objects. Each group row is rendered through
 * a recycled GroupViewHolder. Child rows come from the business's info-map entries, capped at
 * three. Tapping a child posts a UiEvent.MakeCall on the default EventBus. The Call in that event
 * is built with the VrsPreference injected in the constructor, so the field is set before any row
 * can be tapped.
 */
package com.example.convo.app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.R;
import com.example.convo.app.VrsPreference;
import com.example.convo.app.domain.Business;
import com.example.convo.app.domain.Call;
import com.example.convo.app.events.UiEvent;
import com.example.convo.app.utils.ConvoString;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

/*
 * Expandable list of businesses: each group shows the name and title,
 * and expands into up to three phone numbers that place a call when tapped.
 */

public class BusinessListAdapter extends BaseExpandableListAdapter {

    private static final String TAG = BusinessListAdapter.class.getSimpleName();
    @Inject
    VrsPreference vrsPreference;

    private LayoutInflater mInflater;
    private List<Business> mList;
    private Activity mActivity;
    private Dialog dialog;

    public BusinessListAdapter(final Activity activity, final LayoutInflater inflater, final List<Business> list) {
        mInflater = inflater;
        mList = list;
        mActivity = activity;
        dialog = new Dialog(mActivity, R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((ConvoApplication) activity.getApplication()).getMainComponent().inject(this);
    }

    /**
     * Ids are plain positions, which point at different businesses after setItems swaps the list,
     * so they cannot be stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * This only swaps the list reference; the caller must call notifyDataSetChanged for the view
     * to refresh.
     */
    public void setItems(ArrayList<Business> items) {
        mList = items;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Caps children at three: five map keys give 3, two give 2, and an empty map gives none.
        int sizeOfTypes = mList.get(groupPosition).getInfoMap().keySet().size();
        return sizeOfTypes <= 3 ? sizeOfTypes : 3;
    }

    @Override
    public Business getGroup(final int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        return mList.get(groupPosition).getInfo().get(childPosition);
    }

    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        return childPosition;
    }


    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, final View view, final ViewGroup viewGroup) {
        // A recycled row keeps its holder in the view tag, so only a fresh inflate creates and
        // stores a new holder.
        View v = view;
        GroupViewHolder holder;
        if (view != null) {
            holder = (GroupViewHolder) view.getTag();
        } else {
            v = mInflater.inflate(R.layout.business_list_item, null);
            holder = new GroupViewHolder(v);
            v.setTag(holder);
        }
        holder.bind(mList.get(groupPosition), isExpanded, v);
        v.setFocusable(false);
        return v;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, final View view, final ViewGroup viewGroup) {
        View row;
        // Child rows are always inflated fresh, and the recycled view argument is ignored.
        row = mInflater.inflate(R.layout.business_number_item, null);
        TextView type = row.findViewById(R.id.type);
        TextView value = row.findViewById(R.id.value);

        Business business = mList.get(groupPosition);
        // The key is a string resource id; setText below shows that label, and the switch unboxes
        // it, so it must not be null.
        Integer key = business.getInfoMapKey(childPosition);
        String number = business.getInfoMapValue(childPosition);
        type.setText(key);

        switch (key) {
            case R.string.home:
                // A blank number or "0" hides the row with INVISIBLE, which still keeps its space
                // in the list.
                if (StringUtils.isBlank(number) || number.equals("0")) {
                    row.setVisibility(View.INVISIBLE);

                } else {
                    value.setTag(number);
                    value.setText(ConvoString.Number.format(number));
                }
                break;
            case R.string.mobile:
                if (StringUtils.isBlank(number) || number.equals("0")) {
                    row.setVisibility(View.INVISIBLE);
                } else {
                    value.setTag(number);
                    value.setText(ConvoString.Number.format(number));
                }
                break;
            case R.string.work:
                if (StringUtils.isBlank(number) || number.equals("0")) {
                    row.setVisibility(View.INVISIBLE);
                } else {
                    value.setTag(number);
                    value.setText(ConvoString.Number.format(number));

                }
            default:

        }
        row.setClickable(true);
        // The raw, unformatted number is kept in the row's tag; the click handler reads it back to
        // build the Call.
        row.setTag(number);
        row.setOnClickListener(viewTapped -> {
            EventBus.getDefault()
                    .post(new UiEvent.MakeCall(Call.newInstance(viewTapped.getTag().toString(), vrsPreference)));
        });

        return row;
    }

    /**
     * Children are not selectable, so taps reach each row's own click listener set in
     * getChildView.
     */
    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return false;
    }

    /**
     * Caches a group row's views so that recycling avoids repeated id lookups.
     */
    static class GroupViewHolder {
        @BindView(R.id.name) TextView name;
        @BindView(R.id.lastName) TextView lastName;
        @BindView(R.id.description) TextView description;
        @BindView(R.id.expand) ImageView expand;

        public GroupViewHolder(final View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(final Business business, final boolean isExpanded, final View view) {

            name.setText(business.getFirstName());
            lastName.setText(business.getLastName());
            description.setText(business.getTitle());

            // The icon mirrors the state passed in, showing collapse when expanded and expand when
            // collapsed.
            expand.setImageResource(isExpanded ? R.drawable.ic_collapse : R.drawable.ic_expand);
        }

    }

}
