/*
 * Connects a network-speed test screen to a TestNetworkViewModel: it finds the layout's views
 * once, watches fifteen LiveData values on the model, and pushes their current values into texts,
 * typefaces, text colors, visibility and button click handlers. Changes are tracked as bits in
 * mDirtyFlags, with one bit per observed LiveData slot, one for a model swap and one for a full
 * refresh. The onChange handlers, setTestnetwork and invalidateAll set bits. executeBindings takes
 * and clears those bits under the object lock, then re-reads and re-applies only the values whose
 * bits were set. Two small listener classes forward button clicks to the model and are cached, so
 * a rebind only re-points them.
 */
package com.ralnono.commonmobilelib.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralnono.commonmobilelib.BR;
import com.ralnono.commonmobilelib.R;
import com.ralnono.commonmobilelib.viewmodel.fragment.TestNetworkViewModel;

/**
 * Concrete binding whose superclass holds the public view fields (btnCancelTest, btnSendReport,
 * btnTestConn, textViewMessage and others) and mTestnetwork; this class fills them once and keeps
 * them in step with the model.
 */
public class FragmentNetworkSpeedBindingImpl extends FragmentNetworkSpeedBinding  {

    /**
     * The layout has no included sub-layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps IDs of views with no bound expression to slots 14 to 20 of the bindings array, so
     * mapBindings can place them by ID; these numbers must match the indexes read in the private
     * constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageViewAnimation, 14);
        sViewsWithIds.put(R.id.layout1, 15);
        sViewsWithIds.put(R.id.layout2, 16);
        sViewsWithIds.put(R.id.sub_layout2, 17);
        sViewsWithIds.put(R.id.viewSeparator, 18);
        sViewsWithIds.put(R.id.ivBackArrow, 19);
        sViewsWithIds.put(R.id.tvTestSpeed, 20);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * mboundView1 and mboundView5 are the two panels driven by layoutVisibilityFlagVal; when one
     * is VISIBLE the other is GONE.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    /**
     * Shows uploadMbpsTvVal; its text color switches between failedColor and normalColor with
     * downloadUploadTvErrorColorVal.
     */
    @NonNull
    private final android.widget.TextView mboundView10;
    /**
     * mboundView2 and mboundView3 show the loading title and loading progress header, and both
     * take the bold typeface from slot 9.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.RelativeLayout mboundView5;
    /**
     * Shows testCompletedReportGenTv from slot 13.
     */
    @NonNull
    private final android.widget.TextView mboundView6;
    /**
     * mboundView7 and mboundView8 show the download and upload header texts from slots 0 and 10.
     */
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    /**
     * Shows downloadMbpsTvVal and shares its text color rule with mboundView10.
     */
    @NonNull
    private final android.widget.TextView mboundView9;
    // OnClickListener
    private OnClickListenerImpl mTestnetworkOnCancelTestNetworkAndroidViewViewOnClickListener;
    /**
     * Both cached listeners are created on the first pass that has a non-null model and then
     * reused; later passes only swap the model they call into.
     */
    private OnClickListenerImpl1 mTestnetworkOnTestNetworkAndroidViewViewOnClickListener;

    /**
     * mapBindings walks root once and fills a 21-slot array: slots 0 to 13 hold views that carry
     * bound expressions, slots 14 to 20 come from sViewsWithIds.
     */
    public FragmentNetworkSpeedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    /**
     * The 15 passed up is the number of LiveData slots this binding can observe, matching
     * localFieldId 0 to 14 in onFieldChange. Each cast assumes the layout holds a view of exactly
     * that type in that slot; otherwise construction fails with ClassCastException.
     */
    private FragmentNetworkSpeedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 15
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (androidx.appcompat.widget.AppCompatButton) bindings[12]
            , (androidx.appcompat.widget.AppCompatButton) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[20]
            , (android.view.View) bindings[18]
            );
        // The tags only served to locate these views during mapBindings; they are reset to null
        // once the references are held.
        this.btnCancelTest.setTag(null);
        this.btnSendReport.setTag(null);
        this.btnTestConn.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.RelativeLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.textViewMessage.setTag(null);
        // Associates root with this binding so the binding can be looked up from the view.
        setRootTag(root);
        // Forces the first full bind. mDirtyFlags starts as all ones, but invalidateAll overwrites
        // it with the single full-refresh bit.
        invalidateAll();
    }

    /**
     * Bit 16 alone refreshes everything, because every section mask in executeBindings includes
     * 0x10000. For example, 0x10000 & 0x18001 is non-zero, so the download header is re-read.
     * Plain assignment rather than OR drops narrower pending bits, which this bit already covers.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    /**
     * Any set bit counts as pending; this binding has no nested bindings to ask as well.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the testnetwork variable id is recognised; any other id returns false and changes
     * nothing. A value of another type for that id fails the cast with ClassCastException, while
     * null is accepted and unbinds the model on the next pass.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.testnetwork == variableId) {
            setTestnetwork((TestNetworkViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is stored before the flag is raised, so the next executeBindings reads the new
     * model. Bit 15 (0x8000) is in every section mask, so a new model re-reads all fifteen
     * LiveData values, re-registers every slot and rebuilds both click listeners.
     */
    @Override
    public void setTestnetwork(@Nullable TestNetworkViewModel Testnetwork) {
        this.mTestnetwork = Testnetwork;
        synchronized(this) {
            mDirtyFlags |= 0x8000L;
        }
        // Tells observers of this binding that its testnetwork property changed, then schedules a
        // rebind.
        notifyPropertyChanged(BR.testnetwork);
        super.requestRebind();
    }

    /**
     * Runs when a LiveData registered in slot localFieldId emits. The slot number is the first
     * argument of the matching updateLiveDataRegistration call in executeBindings, so the cast
     * here must match the type registered there. An unknown slot returns false and marks nothing
     * dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTestnetworkDownloadMbpsHeaderTvVal((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeTestnetworkAdditionalDiagnosticTv((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeTestnetworkCancelTestHeaderTvVal((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeTestnetworkDownloadUploadTvErrorColorVal((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeTestnetworkSendReportButtonVal((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeTestnetworkTestAgainHeaderTvVal((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeTestnetworkLoadingTitleHeaderTvVal((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeTestnetworkUploadMbpsTvVal((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeTestnetworkRegularTypefaceVal((androidx.lifecycle.LiveData<android.graphics.Typeface>) object, fieldId);
            case 9 :
                return onChangeTestnetworkRegularBoldTypefaceVal((androidx.lifecycle.LiveData<android.graphics.Typeface>) object, fieldId);
            case 10 :
                return onChangeTestnetworkUploadMbpsHeaderTvVal((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeTestnetworkLoadingTitleProgressHeaderTvVal((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeTestnetworkLayoutVisibilityFlagVal((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 13 :
                return onChangeTestnetworkTestCompletedReportGenTv((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 14 :
                return onChangeTestnetworkDownloadMbpsTvVal((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each slot handler sets bit 1 << slot: slot 0 sets 0x1, slot 12 sets 0x1000, slot 14 sets
     * 0x4000. Only BR._all is handled, which is the id passed for a LiveData change; any other
     * field id returns false and leaves the flags alone.
     */
    private boolean onChangeTestnetworkDownloadMbpsHeaderTvVal(androidx.lifecycle.LiveData<java.lang.String> TestnetworkDownloadMbpsHeaderTvVal, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 is typed MutableLiveData, and the cast in onFieldChange and the registration in
     * executeBindings use that same type.
     */
    private boolean onChangeTestnetworkAdditionalDiagnosticTv(androidx.lifecycle.MutableLiveData<java.lang.String> TestnetworkAdditionalDiagnosticTv, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTestnetworkCancelTestHeaderTvVal(androidx.lifecycle.LiveData<java.lang.String> TestnetworkCancelTestHeaderTvVal, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * One bit here re-colors two views, since slot 3 drives the text color of both mboundView10
     * and mboundView9.
     */
    private boolean onChangeTestnetworkDownloadUploadTvErrorColorVal(androidx.lifecycle.LiveData<java.lang.Boolean> TestnetworkDownloadUploadTvErrorColorVal, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTestnetworkSendReportButtonVal(androidx.lifecycle.LiveData<java.lang.String> TestnetworkSendReportButtonVal, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTestnetworkTestAgainHeaderTvVal(androidx.lifecycle.LiveData<java.lang.String> TestnetworkTestAgainHeaderTvVal, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTestnetworkLoadingTitleHeaderTvVal(androidx.lifecycle.LiveData<java.lang.String> TestnetworkLoadingTitleHeaderTvVal, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTestnetworkUploadMbpsTvVal(androidx.lifecycle.LiveData<java.lang.String> TestnetworkUploadMbpsTvVal, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTestnetworkRegularTypefaceVal(androidx.lifecycle.LiveData<android.graphics.Typeface> TestnetworkRegularTypefaceVal, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9 feeds the typeface of both mboundView2 and mboundView3, so a single emit restyles
     * both.
     */
    private boolean onChangeTestnetworkRegularBoldTypefaceVal(androidx.lifecycle.LiveData<android.graphics.Typeface> TestnetworkRegularBoldTypefaceVal, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTestnetworkUploadMbpsHeaderTvVal(androidx.lifecycle.LiveData<java.lang.String> TestnetworkUploadMbpsHeaderTvVal, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTestnetworkLoadingTitleProgressHeaderTvVal(androidx.lifecycle.LiveData<java.lang.String> TestnetworkLoadingTitleProgressHeaderTvVal, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 12 drives the visibility of both panels at once, mboundView1 and mboundView5.
     */
    private boolean onChangeTestnetworkLayoutVisibilityFlagVal(androidx.lifecycle.LiveData<java.lang.Boolean> TestnetworkLayoutVisibilityFlagVal, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13 is the second MutableLiveData slot; it feeds mboundView6.
     */
    private boolean onChangeTestnetworkTestCompletedReportGenTv(androidx.lifecycle.MutableLiveData<java.lang.String> TestnetworkTestCompletedReportGenTv, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTestnetworkDownloadMbpsTvVal(androidx.lifecycle.LiveData<java.lang.String> TestnetworkDownloadMbpsTvVal, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes a snapshot of mDirtyFlags and zeroes it inside the lock, so a change that arrives
     * while views are updated sets fresh bits for a later pass instead of being lost. The method
     * then runs two phases. The read phase, for each dirty section, fetches the LiveData from the
     * model, re-registers it in its slot and reads its value. The apply phase pushes those values
     * into views under the same masks.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null model or a LiveData holding null, the string and typeface locals stay null
        // and are applied as null.
        androidx.lifecycle.LiveData<java.lang.String> testnetworkDownloadMbpsHeaderTvVal = null;
        java.lang.String testnetworkDownloadMbpsHeaderTvValGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> testnetworkAdditionalDiagnosticTv = null;
        java.lang.String testnetworkAdditionalDiagnosticTvGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> testnetworkCancelTestHeaderTvVal = null;
        java.lang.String testnetworkCancelTestHeaderTvValGetValue = null;
        int testnetworkDownloadUploadTvErrorColorValInt3 = 0;
        int testnetworkDownloadUploadTvErrorColorValInt = 0;
        androidx.lifecycle.LiveData<java.lang.String> testnetworkSendReportButtonVal = null;
        java.lang.String testnetworkSendReportButtonValGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> testnetworkTestAgainHeaderTvVal = null;
        java.lang.String testnetworkTestAgainHeaderTvValGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> testnetworkDownloadMbpsTvVal = null;
        java.lang.String testnetworkDownloadMbpsTvValGetValue = null;
        // The model is read once into a local, so the whole pass works against one model even if
        // setTestnetwork runs meanwhile.
        TestNetworkViewModel testnetwork = mTestnetwork;
        androidx.lifecycle.LiveData<java.lang.String> testnetworkLoadingTitleHeaderTvVal = null;
        java.lang.String testnetworkLoadingTitleHeaderTvValGetValue = null;
        int layoutVisibilityFlagValInt1 = 0;
        int layoutVisibilityFlagValInt = 0;
        androidx.lifecycle.LiveData<android.graphics.Typeface> testnetworkRegularTypefaceVal = null;
        android.graphics.Typeface testnetworkRegularTypefaceValGetValue = null;
        androidx.lifecycle.LiveData<android.graphics.Typeface> testnetworkRegularBoldTypefaceVal = null;
        android.graphics.Typeface testnetworkRegularBoldTypefaceValGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> testnetworkUploadMbpsHeaderTvVal = null;
        java.lang.String testnetworkUploadMbpsHeaderTvValGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> testnetworkDownloadUploadTvErrorColorVal = null;
        java.lang.Boolean testnetworkDownloadUploadTvErrorColorValGetValue = null;
        boolean safeUnboxDownloadUploadTvErrorColorVal = false;
        androidx.lifecycle.LiveData<java.lang.String> testnetworkUploadMbpsTvVal = null;
        java.lang.String testnetworkUploadMbpsTvValGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> testnetworkTestCompletedReportGenTv = null;
        java.lang.String testnetworkTestCompletedReportGenTvGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> testnetworkLoadingTitleProgressHeaderTvVal = null;
        java.lang.String testnetworkLoadingTitleProgressHeaderTvValGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> testnetworkLayoutVisibilityFlagVal = null;
        java.lang.Boolean testnetworkLayoutVisibilityFlagValGetValue = null;
        boolean safeUnboxLayoutVisibilityFlagVal = false;
        OnClickListenerImpl testnetworkOnCancelTestNetworkAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 testnetworkOnTestNetworkAndroidViewViewOnClickListener = null;

        // 0x1ffff covers bits 0 to 16, which are all the source bits; the branch bits set later in
        // this pass lie above that range.
        if ((dirtyFlags & 0x1ffffL) != 0) {


            // Each section mask is its own slot bit plus 0x8000 (model replaced) plus 0x10000
            // (full refresh). For example, 0x18001 runs when slot 0 emitted, when the model
            // changed, or after invalidateAll.
            if ((dirtyFlags & 0x18001L) != 0) {

                    if (testnetwork != null) {
                        // read testnetwork.downloadMbpsHeaderTvVal
                        testnetworkDownloadMbpsHeaderTvVal = testnetwork.getDownloadMbpsHeaderTvVal();
                    }
                    // Registration runs even with a null model. Passing null for slot 0 drops the
                    // observer on the LiveData held there before, so an old model's value stops
                    // marking this binding dirty.
                    updateLiveDataRegistration(0, testnetworkDownloadMbpsHeaderTvVal);


                    // getValue is read only from a non-null LiveData; otherwise the header text
                    // stays null.
                    if (testnetworkDownloadMbpsHeaderTvVal != null) {
                        // read testnetwork.downloadMbpsHeaderTvVal.getValue()
                        testnetworkDownloadMbpsHeaderTvValGetValue = testnetworkDownloadMbpsHeaderTvVal.getValue();
                    }
            }
            if ((dirtyFlags & 0x18002L) != 0) {

                    if (testnetwork != null) {
                        // read testnetwork.additionalDiagnosticTv
                        testnetworkAdditionalDiagnosticTv = testnetwork.getAdditionalDiagnosticTv();
                    }
                    // Re-registering the same LiveData keeps a single observer in slot 1; a
                    // different instance replaces the old one.
                    updateLiveDataRegistration(1, testnetworkAdditionalDiagnosticTv);


                    if (testnetworkAdditionalDiagnosticTv != null) {
                        // read testnetwork.additionalDiagnosticTv.getValue()
                        testnetworkAdditionalDiagnosticTvGetValue = testnetworkAdditionalDiagnosticTv.getValue();
                    }
            }
            if ((dirtyFlags & 0x18004L) != 0) {

                    if (testnetwork != null) {
                        // read testnetwork.cancelTestHeaderTvVal
                        testnetworkCancelTestHeaderTvVal = testnetwork.getCancelTestHeaderTvVal();
                    }
                    updateLiveDataRegistration(2, testnetworkCancelTestHeaderTvVal);


                    if (testnetworkCancelTestHeaderTvVal != null) {
                        // read testnetwork.cancelTestHeaderTvVal.getValue()
                        testnetworkCancelTestHeaderTvValGetValue = testnetworkCancelTestHeaderTvVal.getValue();
                    }
            }
            // Slot 3 is read here and also turned into two color ints for the apply phase.
            if ((dirtyFlags & 0x18008L) != 0) {

                    if (testnetwork != null) {
                        // read testnetwork.downloadUploadTvErrorColorVal
                        testnetworkDownloadUploadTvErrorColorVal = testnetwork.getDownloadUploadTvErrorColorVal();
                    }
                    updateLiveDataRegistration(3, testnetworkDownloadUploadTvErrorColorVal);


                    // A null LiveData or a null value unboxes to false through safeUnbox, which
                    // selects normalColor.
                    if (testnetworkDownloadUploadTvErrorColorVal != null) {
                        // read testnetwork.downloadUploadTvErrorColorVal.getValue()
                        testnetworkDownloadUploadTvErrorColorValGetValue = testnetworkDownloadUploadTvErrorColorVal.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(testnetwork.downloadUploadTvErrorColorVal.getValue())
                    safeUnboxDownloadUploadTvErrorColorVal = ViewDataBinding.safeUnbox(testnetworkDownloadUploadTvErrorColorValGetValue);
                // These bits only record in the local snapshot which color branch was chosen, as
                // in the flag mapping; mDirtyFlags is already zero, so they do not start another
                // pass.
                if((dirtyFlags & 0x18008L) != 0) {
                    if(safeUnboxDownloadUploadTvErrorColorVal) {
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x800000L;
                    }
                }
                    // true gives failedColor and false gives normalColor; each view resolves the
                    // color through its own context.
                    if(safeUnboxDownloadUploadTvErrorColorVal) {
                        testnetworkDownloadUploadTvErrorColorValInt3 = getColorFromResource(mboundView10, R.color.failedColor);
                    }
                    else {
                        testnetworkDownloadUploadTvErrorColorValInt3 = getColorFromResource(mboundView10, R.color.normalColor);
                    }
                    if(safeUnboxDownloadUploadTvErrorColorVal) {
                        testnetworkDownloadUploadTvErrorColorValInt = getColorFromResource(mboundView9, R.color.failedColor);
                    }
                    else {
                        testnetworkDownloadUploadTvErrorColorValInt = getColorFromResource(mboundView9, R.color.normalColor);
                    }
            }
            // Slot 4 supplies the text of btnSendReport.
            if ((dirtyFlags & 0x18010L) != 0) {

                    if (testnetwork != null) {
                        // read testnetwork.sendReportButtonVal
                        testnetworkSendReportButtonVal = testnetwork.getSendReportButtonVal();
                    }
                    updateLiveDataRegistration(4, testnetworkSendReportButtonVal);


                    if (testnetworkSendReportButtonVal != null) {
                        // read testnetwork.sendReportButtonVal.getValue()
                        testnetworkSendReportButtonValGetValue = testnetworkSendReportButtonVal.getValue();
                    }
            }
            // Slot 5 supplies the text of btnTestConn, the button whose click starts
            // onTestNetwork.
            if ((dirtyFlags & 0x18020L) != 0) {

                    if (testnetwork != null) {
                        // read testnetwork.testAgainHeaderTvVal
                        testnetworkTestAgainHeaderTvVal = testnetwork.getTestAgainHeaderTvVal();
                    }
                    updateLiveDataRegistration(5, testnetworkTestAgainHeaderTvVal);


                    if (testnetworkTestAgainHeaderTvVal != null) {
                        // read testnetwork.testAgainHeaderTvVal.getValue()
                        testnetworkTestAgainHeaderTvValGetValue = testnetworkTestAgainHeaderTvVal.getValue();
                    }
            }

            // Listeners are rebuilt only when the model itself changes or on a full refresh, not
            // when a LiveData emits. With a null model both locals stay null, and the buttons then
            // receive a null listener.
            if ((dirtyFlags & 0x18000L) != 0) {

                    // The cached instance is created once and re-pointed at the current model with
                    // setValue, which returns the instance itself for a non-null model.
                    if (testnetwork != null) {
                        // read testnetwork::onCancelTestNetwork
                        testnetworkOnCancelTestNetworkAndroidViewViewOnClickListener = (((mTestnetworkOnCancelTestNetworkAndroidViewViewOnClickListener == null) ? (mTestnetworkOnCancelTestNetworkAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mTestnetworkOnCancelTestNetworkAndroidViewViewOnClickListener).setValue(testnetwork));
                    }
                    if (testnetwork != null) {
                        // read testnetwork::onTestNetwork
                        testnetworkOnTestNetworkAndroidViewViewOnClickListener = (((mTestnetworkOnTestNetworkAndroidViewViewOnClickListener == null) ? (mTestnetworkOnTestNetworkAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mTestnetworkOnTestNetworkAndroidViewViewOnClickListener).setValue(testnetwork));
                    }
            }
            // Slot 6 supplies the loading title shown in mboundView2.
            if ((dirtyFlags & 0x18040L) != 0) {

                    if (testnetwork != null) {
                        // read testnetwork.loadingTitleHeaderTvVal
                        testnetworkLoadingTitleHeaderTvVal = testnetwork.getLoadingTitleHeaderTvVal();
                    }
                    updateLiveDataRegistration(6, testnetworkLoadingTitleHeaderTvVal);


                    if (testnetworkLoadingTitleHeaderTvVal != null) {
                        // read testnetwork.loadingTitleHeaderTvVal.getValue()
                        testnetworkLoadingTitleHeaderTvValGetValue = testnetworkLoadingTitleHeaderTvVal.getValue();
                    }
            }
            // Slot 7 supplies the upload value text of mboundView10; its color comes from slot 3
            // instead.
            if ((dirtyFlags & 0x18080L) != 0) {

                    if (testnetwork != null) {
                        // read testnetwork.uploadMbpsTvVal
                        testnetworkUploadMbpsTvVal = testnetwork.getUploadMbpsTvVal();
                    }
                    updateLiveDataRegistration(7, testnetworkUploadMbpsTvVal);


                    if (testnetworkUploadMbpsTvVal != null) {
                        // read testnetwork.uploadMbpsTvVal.getValue()
                        testnetworkUploadMbpsTvValGetValue = testnetworkUploadMbpsTvVal.getValue();
                    }
            }
            // Slot 8 supplies the regular typeface, used only by textViewMessage.
            if ((dirtyFlags & 0x18100L) != 0) {

                    if (testnetwork != null) {
                        // read testnetwork.regularTypefaceVal
                        testnetworkRegularTypefaceVal = testnetwork.getRegularTypefaceVal();
                    }
                    updateLiveDataRegistration(8, testnetworkRegularTypefaceVal);


                    if (testnetworkRegularTypefaceVal != null) {
                        // read testnetwork.regularTypefaceVal.getValue()
                        testnetworkRegularTypefaceValGetValue = testnetworkRegularTypefaceVal.getValue();
                    }
            }
            if ((dirtyFlags & 0x18200L) != 0) {

                    if (testnetwork != null) {
                        // read testnetwork.regularBoldTypefaceVal
                        testnetworkRegularBoldTypefaceVal = testnetwork.getRegularBoldTypefaceVal();
                    }
                    updateLiveDataRegistration(9, testnetworkRegularBoldTypefaceVal);


                    if (testnetworkRegularBoldTypefaceVal != null) {
                        // read testnetwork.regularBoldTypefaceVal.getValue()
                        testnetworkRegularBoldTypefaceValGetValue = testnetworkRegularBoldTypefaceVal.getValue();
                    }
            }
            // Slot 10 supplies the upload header text for mboundView8.
            if ((dirtyFlags & 0x18400L) != 0) {

                    if (testnetwork != null) {
                        // read testnetwork.uploadMbpsHeaderTvVal
                        testnetworkUploadMbpsHeaderTvVal = testnetwork.getUploadMbpsHeaderTvVal();
                    }
                    updateLiveDataRegistration(10, testnetworkUploadMbpsHeaderTvVal);


                    if (testnetworkUploadMbpsHeaderTvVal != null) {
                        // read testnetwork.uploadMbpsHeaderTvVal.getValue()
                        testnetworkUploadMbpsHeaderTvValGetValue = testnetworkUploadMbpsHeaderTvVal.getValue();
                    }
            }
            // Slot 11 supplies the loading progress header for mboundView3.
            if ((dirtyFlags & 0x18800L) != 0) {

                    if (testnetwork != null) {
                        // read testnetwork.loadingTitleProgressHeaderTvVal
                        testnetworkLoadingTitleProgressHeaderTvVal = testnetwork.getLoadingTitleProgressHeaderTvVal();
                    }
                    updateLiveDataRegistration(11, testnetworkLoadingTitleProgressHeaderTvVal);


                    if (testnetworkLoadingTitleProgressHeaderTvVal != null) {
                        // read testnetwork.loadingTitleProgressHeaderTvVal.getValue()
                        testnetworkLoadingTitleProgressHeaderTvValGetValue = testnetworkLoadingTitleProgressHeaderTvVal.getValue();
                    }
            }
            // A null model, null LiveData or null value all unbox to false, which makes
            // mboundView1 GONE and mboundView5 VISIBLE.
            if ((dirtyFlags & 0x19000L) != 0) {

                    if (testnetwork != null) {
                        // read testnetwork.layoutVisibilityFlagVal
                        testnetworkLayoutVisibilityFlagVal = testnetwork.getLayoutVisibilityFlagVal();
                    }
                    updateLiveDataRegistration(12, testnetworkLayoutVisibilityFlagVal);


                    if (testnetworkLayoutVisibilityFlagVal != null) {
                        // read testnetwork.layoutVisibilityFlagVal.getValue()
                        testnetworkLayoutVisibilityFlagValGetValue = testnetworkLayoutVisibilityFlagVal.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(testnetwork.layoutVisibilityFlagVal.getValue())
                    safeUnboxLayoutVisibilityFlagVal = ViewDataBinding.safeUnbox(testnetworkLayoutVisibilityFlagValGetValue);
                // As with the color bits, these only record the chosen visibility branch in the
                // local snapshot.
                if((dirtyFlags & 0x19000L) != 0) {
                    if(safeUnboxLayoutVisibilityFlagVal) {
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x200000L;
                    }
                }
                    // the two layouts are shown alternately
                    if(safeUnboxLayoutVisibilityFlagVal) {
                        // true shows mboundView1; the second int below is its inverse for
                        // mboundView5.
                        layoutVisibilityFlagValInt1 = View.VISIBLE;
                    }
                    else {
                        layoutVisibilityFlagValInt1 = View.GONE;
                    }
                    if(safeUnboxLayoutVisibilityFlagVal) {
                        layoutVisibilityFlagValInt = View.GONE;
                    }
                    else {
                        layoutVisibilityFlagValInt = View.VISIBLE;
                    }
            }
            // 0x1a000 is slot 13's bit 0x2000 plus the model and full-refresh bits.
            if ((dirtyFlags & 0x1a000L) != 0) {

                    if (testnetwork != null) {
                        // read testnetwork.testCompletedReportGenTv
                        testnetworkTestCompletedReportGenTv = testnetwork.getTestCompletedReportGenTv();
                    }
                    updateLiveDataRegistration(13, testnetworkTestCompletedReportGenTv);


                    if (testnetworkTestCompletedReportGenTv != null) {
                        // read testnetwork.testCompletedReportGenTv.getValue()
                        testnetworkTestCompletedReportGenTvGetValue = testnetworkTestCompletedReportGenTv.getValue();
                    }
            }
            // 0x1c000 is slot 14's bit 0x4000 plus the model and full-refresh bits.
            if ((dirtyFlags & 0x1c000L) != 0) {

                    if (testnetwork != null) {
                        // read testnetwork.downloadMbpsTvVal
                        testnetworkDownloadMbpsTvVal = testnetwork.getDownloadMbpsTvVal();
                    }
                    updateLiveDataRegistration(14, testnetworkDownloadMbpsTvVal);


                    if (testnetworkDownloadMbpsTvVal != null) {
                        // read testnetwork.downloadMbpsTvVal.getValue()
                        testnetworkDownloadMbpsTvValGetValue = testnetworkDownloadMbpsTvVal.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x18000L) != 0) {

            // Only btnCancelTest and btnTestConn get click handlers here; btnSendReport receives
            // text only from this binding.
            this.btnCancelTest.setOnClickListener(testnetworkOnCancelTestNetworkAndroidViewViewOnClickListener);
            this.btnTestConn.setOnClickListener(testnetworkOnTestNetworkAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x18004L) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when the new text equals the
            // current one, so repeated passes do not reset the text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnCancelTest, testnetworkCancelTestHeaderTvValGetValue);
        }
        if ((dirtyFlags & 0x18010L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnSendReport, testnetworkSendReportButtonValGetValue);
        }
        if ((dirtyFlags & 0x18020L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnTestConn, testnetworkTestAgainHeaderTvValGetValue);
        }
        if ((dirtyFlags & 0x19000L) != 0) {

            // Both panels are set in the same step, so they never end up visible or hidden
            // together after a pass.
            this.mboundView1.setVisibility(layoutVisibilityFlagValInt1);
            this.mboundView5.setVisibility(layoutVisibilityFlagValInt);
        }
        if ((dirtyFlags & 0x18080L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, testnetworkUploadMbpsTvValGetValue);
        }
        if ((dirtyFlags & 0x18008L) != 0) {

            // The two ints were resolved from the same boolean, so upload and download values
            // always share one color state.
            this.mboundView10.setTextColor(testnetworkDownloadUploadTvErrorColorValInt3);
            this.mboundView9.setTextColor(testnetworkDownloadUploadTvErrorColorValInt);
        }
        if ((dirtyFlags & 0x18040L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, testnetworkLoadingTitleHeaderTvValGetValue);
        }
        if ((dirtyFlags & 0x18200L) != 0) {

            // Both headers get the same typeface; a null value is passed through to setTypeface
            // unchanged.
            this.mboundView2.setTypeface(testnetworkRegularBoldTypefaceValGetValue);
            this.mboundView3.setTypeface(testnetworkRegularBoldTypefaceValGetValue);
        }
        if ((dirtyFlags & 0x18800L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, testnetworkLoadingTitleProgressHeaderTvValGetValue);
        }
        if ((dirtyFlags & 0x1a000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, testnetworkTestCompletedReportGenTvGetValue);
        }
        if ((dirtyFlags & 0x18001L) != 0) {

            // Slot 0's header text goes to mboundView7, while its value text comes from slot 14
            // into mboundView9.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, testnetworkDownloadMbpsHeaderTvValGetValue);
        }
        if ((dirtyFlags & 0x18400L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, testnetworkUploadMbpsHeaderTvValGetValue);
        }
        if ((dirtyFlags & 0x1c000L) != 0) {

            // mboundView9 gets its text under slot 14's mask and its color under slot 3's mask, so
            // either can change without touching the other.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, testnetworkDownloadMbpsTvValGetValue);
        }
        if ((dirtyFlags & 0x18002L) != 0) {

            // textViewMessage takes its text from slot 1 and its typeface from slot 8 under
            // separate masks.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewMessage, testnetworkAdditionalDiagnosticTvGetValue);
        }
        if ((dirtyFlags & 0x18100L) != 0) {

            // Applied last; a null regular typeface is passed straight to setTypeface.
            this.textViewMessage.setTypeface(testnetworkRegularTypefaceValGetValue);
        }
    }
    // callback impls
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Model that clicks are forwarded to, replaced through setValue each time the listeners
         * are rebuilt.
         */
        private TestNetworkViewModel value;
        /**
         * Returns null for a null model, so the caller installs no listener; the field then still
         * holds the null reference.
         */
        public OnClickListenerImpl setValue(TestNetworkViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Forwards the clicked view to onCancelTestNetwork on the model given by the last
         * setValue.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onCancelTestNetwork(arg0); 
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, but bound to btnTestConn and calling onTestNetwork.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private TestNetworkViewModel value;
        /**
         * Returns null for a null model, so btnTestConn gets no listener in that case.
         */
        public OnClickListenerImpl1 setValue(TestNetworkViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to onTestNetwork on the model given by the last setValue.
            this.value.onTestNetwork(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): testnetwork.downloadMbpsHeaderTvVal
        flag 1 (0x2L): testnetwork.additionalDiagnosticTv
        flag 2 (0x4L): testnetwork.cancelTestHeaderTvVal
        flag 3 (0x8L): testnetwork.downloadUploadTvErrorColorVal
        flag 4 (0x10L): testnetwork.sendReportButtonVal
        flag 5 (0x20L): testnetwork.testAgainHeaderTvVal
        flag 6 (0x40L): testnetwork.loadingTitleHeaderTvVal
        flag 7 (0x80L): testnetwork.uploadMbpsTvVal
        flag 8 (0x100L): testnetwork.regularTypefaceVal
        flag 9 (0x200L): testnetwork.regularBoldTypefaceVal
        flag 10 (0x400L): testnetwork.uploadMbpsHeaderTvVal
        flag 11 (0x800L): testnetwork.loadingTitleProgressHeaderTvVal
        flag 12 (0x1000L): testnetwork.layoutVisibilityFlagVal
        flag 13 (0x2000L): testnetwork.testCompletedReportGenTv
        flag 14 (0x4000L): testnetwork.downloadMbpsTvVal
        flag 15 (0x8000L): testnetwork
        flag 16 (0x10000L): null
        0x20000L, 0x200000L: testnetwork.layoutVisibilityFlagVal.getValue() is false
        0x40000L, 0x400000L: testnetwork.layoutVisibilityFlagVal.getValue() is true
        0x80000L, 0x800000L: testnetwork.downloadUploadTvErrorColorVal.getValue() is false (R.color.normalColor)
        0x100000L, 0x1000000L: testnetwork.downloadUploadTvErrorColorVal.getValue() is true (R.color.failedColor)
    flag mapping end*/
}
