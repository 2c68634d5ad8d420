/*
 * Backs an expandable list of DeafBusiness entries. Each business is a group row that shows its
 * name and type, plus its description when expanded. Its child rows show up to three items of
 * contact info. Group rows are reused through a GroupViewHolder kept in the view tag, while child
 * rows are inflated fresh on every call. Tapping a phone row posts a MakeCall event on the default
 * EventBus or asks for microphone permission, and tapping an address row opens a map search in
 * another activity.
 */
package com.example.convo.app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.R;
import com.example.convo.app.VrsPreference;
import com.example.convo.app.domain.Call;
import com.example.convo.app.domain.DeafBusiness;
import com.example.convo.app.events.UiEvent;
import com.example.convo.app.utils.ConvoString;
import com.example.convo.app.utils.permissions.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class DeafListAdapter extends BaseExpandableListAdapter {

    private static final String TAG = DeafListAdapter.class.getSimpleName();

    /**
     * Set by the main component during the constructor, and used to build a Call when a phone row
     * is tapped.
     */
    @Inject VrsPreference vrsPreference;

    /**
     * Every count and lookup reads from this list, and group positions are indexes into it.
     */
    private List<DeafBusiness> mList;
    private LayoutInflater mInflater;

    private Activity mActivity;
    private Dialog dialog;

    /**
     * Injection happens inside the constructor, so vrsPreference is already set before any row can
     * be drawn or tapped.
     */
    public DeafListAdapter(Activity mActivity,
            LayoutInflater mInflater, List<DeafBusiness> mList) {
        this.mInflater = mInflater;
        this.mList = mList;
        this.mActivity = mActivity;

        ((ConvoApplication) mActivity.getApplication()).getMainComponent().inject(this);

        // Sets up a title-less dialog with a transparent window background; the window feature
        // must be requested before any content is set on the dialog.
        dialog = new Dialog(mActivity, R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Only swaps the reference; it does not call notifyDataSetChanged itself.
     */
    public void setItems(ArrayList<DeafBusiness> mList) {
        this.mList = mList;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, as getGroupId and getChildId show, so they change whenever the
        // list changes.
        return false;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // At most three info rows are shown per business
        int count = mList.get(groupPosition).getInfoMap().keySet().size();
        // Example: a business with five info keys reports 3 children, and one with two keys
        // reports 2.
        if (count > 3) {
            count = 3;
        }
        return count;
    }

    @Override
    public DeafBusiness getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getInfo().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {

        GroupViewHolder holder;

        // A recycled row already carries its holder in the tag, so its views are not looked up
        // again.
        if (convertView != null) {
            holder = (GroupViewHolder) convertView.getTag();
        } else {
            // Inflated without a parent, so layout params on the root of the layout file are not
            // applied.
            convertView = mInflater.inflate(R.layout.deaf_business_list_item, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Runs for new and recycled rows alike, so no state from an earlier group stays on the
        // row.
        holder.bind(mList.get(groupPosition), isExpanded, convertView);
        convertView.setFocusable(false);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        // Ignores convertView and inflates a new row each time, so nothing from an earlier child
        // needs resetting.
        final View row = mInflater.inflate(R.layout.deaf_business_number_item, null);

        TextView type = row.findViewById(R.id.type);
        TextView value = row.findViewById(R.id.value);

        final DeafBusiness contact = mList.get(groupPosition);
        // The key is a string resource id naming the kind of info; it sets the label and picks the
        // branch here and in the click handler.
        final Integer key = contact.getInfoMapKey(childPosition);
        String val = contact.getInfoMapValue(childPosition);

        // The Integer unboxes to a resource id, so the label shows that string's text rather than
        // the number.
        type.setText(key);
        switch (key) {
            // Website: the raw value goes into the tag, and the formatted text is shown and turned
            // into a clickable web link.
            case R.string.url:
                value.setTag(val);
                value.setText(ConvoString.ConvoURI.format(val));
                Linkify.addLinks(value, Linkify.WEB_URLS);
                value.setLinkTextColor(mActivity.getResources().getColor(R.color.link));
                break;
            // Address: shows the business's address text, grayed out when it has no address.
            case R.string.city:
                value.setText(contact.addressDisplayText());
                if(!contact.hasAnAddress())
                    value.setTextColor(mActivity.getResources().getColor(R.color.dark_gray));
                break;
            case R.string.phone:
                // A blank value or the literal "0" counts as no phone; the row is then made
                // invisible but still takes up its space.
                if (!StringUtils.isBlank(val) && ! val.equals("0")) {
                    value.setTag(val);
                    value.setText(ConvoString.Number.format(val));
                } else {
                    row.setVisibility(View.INVISIBLE);
                }
                break;
        }

        // Only the last row shown gets the bottom tile. Every other row gets the middle tile.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            // Example: with 3 children, child 2 gets the bottom tile and children 0 and 1 get the
            // middle tile.
            row.setBackgroundResource(R.mipmap.contact_drawer_tilebottom);
        } else {
            row.setBackgroundResource(R.mipmap.contact_drawer_tilemiddle);
        }

        // Records the positions, for example "4;1" for the second child of the fifth group.
        row.setTag( groupPosition + ";" + childPosition);
        // key and contact are final locals captured here, so each row's listener acts on its own
        // business and info kind.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                switch (key) {
                    case R.string.phone:
                        // The call is posted if either permission check passes; otherwise only the
                        // permission request is made and no call is posted.
                        if (PermissionUtils.hasMicPermission (mActivity) ||
                                PermissionUtils.hasRequestedPermission(mActivity)){
                            // The Call is built from the business's phone number, not the row
                            // text, and goes to whichever subscriber handles MakeCall.
                            EventBus.getDefault().post(new UiEvent.MakeCall(Call.newInstance(contact.getPhoneNumber(), vrsPreference)));
                        } else {
                            PermissionUtils.requestMicPermission(mActivity);
                        }
                        break;
                    case R.string.city:
                        // With no address the tap does nothing; otherwise the address text is
                        // URL-encoded into a map search query and opened with an ACTION_VIEW
                        // intent.
                        if(contact.hasAnAddress()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://maps.google.co.in/maps?q=" + Uri.encode(contact.addressText())));
                            mActivity.startActivity(intent);
                        }
                        break;
                }
            }
        });
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are never selectable; taps reach them only through each row's own click
        // listener.
        return false;
    }

    /**
     * Holds the views of one group row, stored in that row's tag and reused each time the row is
     * recycled.
     */
    static class GroupViewHolder {
        @BindView(R.id.body) RelativeLayout body;
        @BindView(R.id.header) LinearLayout header;
        @BindView(R.id.headerText) TextView headerText;
        @BindView(R.id.name) TextView name;
        @BindView(R.id.type) TextView type;
        @BindView(R.id.description) TextView description;
        @BindView(R.id.expand) ImageView expand;
        @BindView(R.id.info) LinearLayout info;

        public GroupViewHolder(View view) {
            // Fills the annotated fields from the row; a missing or mistyped view makes this
            // throw.
            ButterKnife.bind(this, view);
        }

        public void bind(DeafBusiness contact, boolean isExpanded, View row) {

            // Only root entries show the header with their category name, and that header is made
            // inert so it does not react to touch or focus.
            if (contact.isRoot()) {
                header.setVisibility(View.VISIBLE);
                header.setFocusable(false);
                header.setSelected(false);
                header.setClickable(false);
                header.setFocusableInTouchMode(false);
                headerText.setText(contact.getCategory());
            } else {
                header.setVisibility(View.GONE);
                // Cleared so a recycled row does not keep an old category in its hidden header.
                headerText.setText("");
            }

            name.setText(contact.getName());
            type.setText(contact.getType());

            // Expanded state: collapse icon, top tile background to join the child tiles below,
            // the description shown and the name allowed to wrap.
            if (isExpanded) {
                expand.setImageResource(R.drawable.ic_collapse);
                body.setBackgroundResource(R.mipmap.contact_drawer_tiletop);
                description.setVisibility(View.VISIBLE);
                description.setText(contact.getDescription());


                name.setSingleLine(false);
            } else {
                // Collapsed state: expand icon, description hidden, the key selector background
                // and the name kept to one line.
                expand.setImageResource(R.drawable.ic_expand);
                description.setVisibility(View.GONE);
                body.setBackgroundResource(R.drawable.selector_dial_key);

                name.setSingleLine(true);
            }
        }
    }
}
