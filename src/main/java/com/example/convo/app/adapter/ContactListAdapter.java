/*
 * Binds each Contact to a row showing name, formatted number, tags and VRS indicators, and
 * attaches that row's click handlers. A row tap goes through call, which either posts a VrsCall
 * event or checks the microphone permission and then posts a MakeCall event. The details button,
 * hidden when noEdit is set, opens ContactInfo with the contact as an intent extra, started from
 * the fragment.
 */
package com.example.convo.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.convo.app.R;
import com.example.convo.app.domain.Call;
import com.example.convo.app.domain.Contact;
import com.example.convo.app.events.UiEvent;
import com.example.convo.app.fragment.ContactList;
import com.example.convo.app.ui.VrsIndicatorView;
import com.example.convo.app.updatecontact.ContactInfo;
import com.example.convo.app.utils.ConvoString;
import com.example.convo.app.utils.permissions.PermissionUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Rows of the personal contact list. Tapping a row calls the contact; with noEdit (the list picked
 * from during a VRS call) it hands the number to the call instead and hides the details button.
 */
public class ContactListAdapter extends BaseAdapter {
    private final Activity parentActivity;
    private final LayoutInflater mInflater;
    /**
     * Held, not copied, and there is no setter; the owner edits it and must call
     * notifyDataSetChanged itself.
     */
    private final ArrayList<Contact> mList;
    private final ContactList fragment;
    private final boolean noEdit;
    /**
     * Fixed at construction; it gates the Spanish icon on every row.
     */
    private final boolean spanishRegistered;

    public ContactListAdapter(Activity parentActivity, LayoutInflater inflater, ArrayList<Contact> list,
                              ContactList fragment, boolean noEdit, boolean spanishRegistered) {
        this.parentActivity = parentActivity;
        this.mInflater = inflater;
        this.mList = list;
        this.fragment = fragment;
        this.noEdit = noEdit;
        this.spanishRegistered = spanishRegistered;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Contact getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row if there is one, and every view below is reset on each bind.
        View row = convertView != null ? convertView : mInflater.inflate(R.layout.contact_list_item, parent, false);
        Contact contact = mList.get(position);

        ((TextView) row.findViewById(R.id.contactName)).setText(contact.getFullName());
        ((TextView) row.findViewById(R.id.contactNumber)).setText(ConvoString.Number.format(contact.getPhoneNumber()));
        ((TextView) row.findViewById(R.id.contactTag)).setText(contact.getTag());

        VrsIndicatorView indicator = row.findViewById(R.id.viewVrsIndicator);
        indicator.getAnnounceView().setVisibility(contact.isVrsAnnounce() ? View.VISIBLE : View.GONE);
        indicator.getVoiceView().setVisibility(contact.isVcoPreference() ? View.VISIBLE : View.GONE);
        // Spanish is shown only to users who have a Spanish VRS number.
        indicator.getVrsEspanolView().setVisibility(spanishRegistered && "ES".equalsIgnoreCase(contact.getLanguage_preference())
                ? View.VISIBLE : View.GONE);

        // Listeners are replaced on every bind, so a recycled row acts on the contact it now
        // shows, not the one it was first inflated for.
        row.setOnClickListener(v -> call(contact));
        View info = row.findViewById(R.id.contactInfo);
        info.setVisibility(noEdit ? View.GONE : View.VISIBLE);
        info.setOnClickListener(v -> {
            Intent contactInfo = new Intent(parentActivity, ContactInfo.class);
            // Contact implements Serializable, which is what lets it travel in the "contact_data"
            // extra.
            contactInfo.putExtra("contact_data", contact);
            fragment.startActivity(contactInfo);
        });
        return row;
    }

    private void call(Contact contact) {
        // This branch returns before the permission check, so picking a number during a VRS call
        // never asks for the microphone.
        if (noEdit) {
            // The VRS call screen dials the number, and ContactsActivity closes.
            EventBus.getDefault().post(new UiEvent.VrsCall(contact.getPhoneNumber()));
            return;
        }
        // As in the call lists: the request is shown only if the mic was never asked for.
        if (PermissionUtils.hasMicPermission(parentActivity) || PermissionUtils.hasRequestedPermission(parentActivity)) {
            // Builds the outgoing call from the contact's number together with the contact itself.
            EventBus.getDefault().post(new UiEvent.MakeCall(Call.newInstance(contact.getPhoneNumber(), contact)));
        } else {
            // No call is posted after the request, so the user has to tap the row again once the
            // permission is granted.
            PermissionUtils.requestMicPermission(parentActivity);
        }
    }
}
