/*
 * Holds typed references to the views of the settings screen layout so that callers can reach them
 * without repeated lookups. A caller gets an instance either from inflate, which builds
 * R.layout.activity_settings and hands its root to bind, or directly from bind with a root that is
 * already inflated. bind looks up each required child by id in a fixed order and fails with the
 * resource name of the first one it cannot find. An instance therefore exists only when all
 * twenty-four child views are present. Every reference is final and is set once, in the private
 * constructor.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;
import com.valleno.ewarehouse.utils.ExtendedEditText;
import com.github.angads25.toggle.widget.LabeledSwitch;
import com.google.android.material.button.MaterialButton;

/**
 * Implements ViewBinding so that generic code can get the root through getRoot, while each public
 * field exposes one child named after its layout id.
 */
public final class ActivitySettingsBinding implements ViewBinding {
    /**
     * The inflated layout itself, kept private and reached through getRoot; bind casts it to
     * ConstraintLayout, so the layout's top element must be one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout actionBarCL;

    @NonNull
    public final ImageView backIV;

    @NonNull
    public final ImageView collectDiagnostics;

    @NonNull
    public final ExtendedEditText companyTenantET;

    @NonNull
    public final TextView contactUs;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final TextView enableLocationLabelTV;

    @NonNull
    public final TextView enableNotificationsLabelTV;

    @NonNull
    public final TextView enterServiceURLLabelTV;

    @NonNull
    public final TextView enterTanentCodeLabelTV;

    @NonNull
    public final TextView languagePackLabelTV;

    @NonNull
    public final LinearLayout llContactUsPrivacy;

    @NonNull
    public final LabeledSwitch locationSwitch;

    @NonNull
    public final LinearLayout miscSettingsLL;

    @NonNull
    public final TextView miscSettingsLabelTV;

    @NonNull
    public final LabeledSwitch notificationSwitch;

    @NonNull
    public final TextView privacyPolicy;

    @NonNull
    public final MaterialButton resetBT;

    @NonNull
    public final MaterialButton saveBT;

    @NonNull
    public final ExtendedEditText serviceUrlET;

    @NonNull
    public final MaterialButton syncLocalizationBT;

    @NonNull
    public final LinearLayout syncLocalizationLL;

    @NonNull
    public final MaterialButton testConnectionBT;

    @NonNull
    public final TextView titleTV;

    /**
     * Private so that instances come only from bind, after every lookup has succeeded; the
     * arguments arrive in field declaration order, with the root first.
     */
    private ActivitySettingsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout actionBarCL, @NonNull ImageView backIV,
            @NonNull ImageView collectDiagnostics, @NonNull ExtendedEditText companyTenantET,
            @NonNull TextView contactUs, @NonNull FrameLayout container,
            @NonNull TextView enableLocationLabelTV, @NonNull TextView enableNotificationsLabelTV,
            @NonNull TextView enterServiceURLLabelTV, @NonNull TextView enterTanentCodeLabelTV,
            @NonNull TextView languagePackLabelTV, @NonNull LinearLayout llContactUsPrivacy,
            @NonNull LabeledSwitch locationSwitch, @NonNull LinearLayout miscSettingsLL,
            @NonNull TextView miscSettingsLabelTV, @NonNull LabeledSwitch notificationSwitch,
            @NonNull TextView privacyPolicy, @NonNull MaterialButton resetBT,
            @NonNull MaterialButton saveBT, @NonNull ExtendedEditText serviceUrlET,
            @NonNull MaterialButton syncLocalizationBT, @NonNull LinearLayout syncLocalizationLL,
            @NonNull MaterialButton testConnectionBT, @NonNull TextView titleTV) {
        this.rootView = rootView;
        this.actionBarCL = actionBarCL;
        this.backIV = backIV;
        this.collectDiagnostics = collectDiagnostics;
        this.companyTenantET = companyTenantET;
        this.contactUs = contactUs;
        this.container = container;
        this.enableLocationLabelTV = enableLocationLabelTV;
        this.enableNotificationsLabelTV = enableNotificationsLabelTV;
        this.enterServiceURLLabelTV = enterServiceURLLabelTV;
        this.enterTanentCodeLabelTV = enterTanentCodeLabelTV;
        this.languagePackLabelTV = languagePackLabelTV;
        this.llContactUsPrivacy = llContactUsPrivacy;
        this.locationSwitch = locationSwitch;
        this.miscSettingsLL = miscSettingsLL;
        this.miscSettingsLabelTV = miscSettingsLabelTV;
        this.notificationSwitch = notificationSwitch;
        this.privacyPolicy = privacyPolicy;
        this.resetBT = resetBT;
        this.saveBT = saveBT;
        this.serviceUrlET = serviceUrlET;
        this.syncLocalizationBT = syncLocalizationBT;
        this.syncLocalizationLL = syncLocalizationLL;
        this.testConnectionBT = testConnectionBT;
        this.titleTV = titleTV;
    }

    /**
     * Returns the same view that was passed to bind, typed as ConstraintLayout rather than View
     * through a covariant return.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the layout gets no parent layout params and stays detached, for
     * a caller that installs the root itself.
     */
    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false for attachment even when attachToParent is true, so inflate returns the
        // layout's own root rather than the parent; the parent is still used to build layout
        // params.
        View root = inflater.inflate(R.layout.activity_settings, parent, false);
        // Attaching by hand afterwards keeps root pointing at the inflated view; parent must be
        // non-null whenever attachToParent is true, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup stores its id in id before searching, so when a search returns null the break
     * leaves the block with id naming that very view. For example, if actionBarCL is found but
     * backIV is not, id equals R.id.backIV at the break and the error names backIV's resource.
     */
    @NonNull
    public static ActivitySettingsBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id for the error below.
        int id;
        // The block can end normally only through its return, so reaching the code after it means
        // some lookup broke out.
        missingId: {
            id = R.id.actionBarCL;
            // findChildViewById returns null when the id is not found under rootView, and this
            // null check is the only failure this method tests for.
            ConstraintLayout actionBarCL = ViewBindings.findChildViewById(rootView, id);
            if (actionBarCL == null) {
                break missingId;
            }

            id = R.id.backIV;
            ImageView backIV = ViewBindings.findChildViewById(rootView, id);
            if (backIV == null) {
                break missingId;
            }

            id = R.id.collectDiagnostics;
            ImageView collectDiagnostics = ViewBindings.findChildViewById(rootView, id);
            if (collectDiagnostics == null) {
                break missingId;
            }

            id = R.id.companyTenantET;
            ExtendedEditText companyTenantET = ViewBindings.findChildViewById(rootView, id);
            if (companyTenantET == null) {
                break missingId;
            }

            id = R.id.contactUs;
            TextView contactUs = ViewBindings.findChildViewById(rootView, id);
            if (contactUs == null) {
                break missingId;
            }

            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.enableLocationLabelTV;
            TextView enableLocationLabelTV = ViewBindings.findChildViewById(rootView, id);
            if (enableLocationLabelTV == null) {
                break missingId;
            }

            id = R.id.enableNotificationsLabelTV;
            TextView enableNotificationsLabelTV = ViewBindings.findChildViewById(rootView, id);
            if (enableNotificationsLabelTV == null) {
                break missingId;
            }

            id = R.id.enterServiceURLLabelTV;
            TextView enterServiceURLLabelTV = ViewBindings.findChildViewById(rootView, id);
            if (enterServiceURLLabelTV == null) {
                break missingId;
            }

            id = R.id.enterTanentCodeLabelTV;
            TextView enterTanentCodeLabelTV = ViewBindings.findChildViewById(rootView, id);
            if (enterTanentCodeLabelTV == null) {
                break missingId;
            }

            id = R.id.languagePackLabelTV;
            TextView languagePackLabelTV = ViewBindings.findChildViewById(rootView, id);
            if (languagePackLabelTV == null) {
                break missingId;
            }

            id = R.id.llContactUsPrivacy;
            LinearLayout llContactUsPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (llContactUsPrivacy == null) {
                break missingId;
            }

            id = R.id.locationSwitch;
            LabeledSwitch locationSwitch = ViewBindings.findChildViewById(rootView, id);
            if (locationSwitch == null) {
                break missingId;
            }

            id = R.id.miscSettingsLL;
            LinearLayout miscSettingsLL = ViewBindings.findChildViewById(rootView, id);
            if (miscSettingsLL == null) {
                break missingId;
            }

            id = R.id.miscSettingsLabelTV;
            TextView miscSettingsLabelTV = ViewBindings.findChildViewById(rootView, id);
            if (miscSettingsLabelTV == null) {
                break missingId;
            }

            id = R.id.notificationSwitch;
            LabeledSwitch notificationSwitch = ViewBindings.findChildViewById(rootView, id);
            if (notificationSwitch == null) {
                break missingId;
            }

            id = R.id.privacyPolicy;
            TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicy == null) {
                break missingId;
            }

            id = R.id.resetBT;
            MaterialButton resetBT = ViewBindings.findChildViewById(rootView, id);
            if (resetBT == null) {
                break missingId;
            }

            id = R.id.saveBT;
            MaterialButton saveBT = ViewBindings.findChildViewById(rootView, id);
            if (saveBT == null) {
                break missingId;
            }

            id = R.id.serviceUrlET;
            ExtendedEditText serviceUrlET = ViewBindings.findChildViewById(rootView, id);
            if (serviceUrlET == null) {
                break missingId;
            }

            id = R.id.syncLocalizationBT;
            MaterialButton syncLocalizationBT = ViewBindings.findChildViewById(rootView, id);
            if (syncLocalizationBT == null) {
                break missingId;
            }

            id = R.id.syncLocalizationLL;
            LinearLayout syncLocalizationLL = ViewBindings.findChildViewById(rootView, id);
            if (syncLocalizationLL == null) {
                break missingId;
            }

            id = R.id.testConnectionBT;
            MaterialButton testConnectionBT = ViewBindings.findChildViewById(rootView, id);
            if (testConnectionBT == null) {
                break missingId;
            }

            id = R.id.titleTV;
            TextView titleTV = ViewBindings.findChildViewById(rootView, id);
            if (titleTV == null) {
                break missingId;
            }

            // Reached only when all twenty-four lookups have succeeded; the cast requires rootView
            // to be a ConstraintLayout and otherwise throws ClassCastException.
            return new ActivitySettingsBinding((ConstraintLayout) rootView, actionBarCL, backIV,
                    collectDiagnostics, companyTenantET, contactUs, container, enableLocationLabelTV,
                    enableNotificationsLabelTV, enterServiceURLLabelTV, enterTanentCodeLabelTV,
                    languagePackLabelTV, llContactUsPrivacy, locationSwitch, miscSettingsLL,
                    miscSettingsLabelTV, notificationSwitch, privacyPolicy, resetBT, saveBT,
                    serviceUrlET, syncLocalizationBT, syncLocalizationLL, testConnectionBT, titleTV);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, so the
        // message identifies the layout element instead of showing a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here makes a layout that lacks a required view fail at bind time, rather than
        // later when code uses a field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
