/*
 * Keeps the views of a network speed test screen in step with the LiveData values of a
 * TestNetworkViewModel, using a bitmask of pending changes so that a rebind touches only the views
 * whose inputs changed. The constructor pulls the views out of the inflated root, clears their
 * tags and calls invalidateAll, which sets the invalidate-all bit and schedules the first pass.
 * Assigning a model with setTestnetwork sets the model bit. A change to any observed LiveData
 * arrives through onFieldChange, which uses the local slot 0–14 to pick a handler that sets that
 * slot's bit. executeBindings then takes and clears the mask under the object lock, re-reads and
 * re-registers every LiveData whose bit is set, and applies text, text colors, typefaces,
 * visibility and click listeners. The two nested listener classes forward button clicks to the
 * current model.
 */
package com.ralnono.commonmobilelib.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralnono.commonmobilelib.BR;
import com.ralnono.commonmobilelib.R;
import com.ralnono.commonmobilelib.viewmodel.fragment.TestNetworkViewModel;

public class FragmentNetworkSpeedBindingSw600dpImpl extends FragmentNetworkSpeedBinding {

    /**
     * Stays null because the layout has no included layouts that would need their own binding
     * objects.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view resource ids to fixed slots in the array that mapBindings fills, so these id-only
     * views land at indexes 14 to 20 for the private constructor to read.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        // Slots 14–20 continue after the bound views in slots 0–13; the count of 21 passed to
        // mapBindings must cover the highest index here, which is 20.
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
     * Container shown when layoutVisibilityFlagVal is true and hidden (GONE) when it is false or
     * null; mboundView5 always takes the opposite state.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    /**
     * Shows uploadMbpsTvVal, and its text color switches between failedColor and normalColor with
     * downloadUploadTvErrorColorVal.
     */
    @NonNull
    private final android.widget.TextView mboundView10;
    /**
     * Shows loadingTitleHeaderTvVal in the regularBoldTypefaceVal typeface.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * Shows loadingTitleProgressHeaderTvVal, also in the regularBoldTypefaceVal typeface.
     */
    @NonNull
    private final android.widget.TextView mboundView3;
    /**
     * Container whose visibility is the inverse of mboundView1: VISIBLE when
     * layoutVisibilityFlagVal is false or null, GONE when it is true.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView5;
    /**
     * Shows testCompletedReportGenTv.
     */
    @NonNull
    private final android.widget.TextView mboundView6;
    /**
     * Shows downloadMbpsHeaderTvVal.
     */
    @NonNull
    private final android.widget.TextView mboundView7;
    /**
     * Shows uploadMbpsHeaderTvVal.
     */
    @NonNull
    private final android.widget.TextView mboundView8;
    /**
     * Shows downloadMbpsTvVal and uses the same error-color rule as mboundView10.
     */
    @NonNull
    private final android.widget.TextView mboundView9;
    /**
     * Created lazily on the first pass that has a model, then reused; each model change only
     * repoints it with setValue instead of building a new listener.
     */
    private OnClickListenerImpl mTestnetworkOnCancelTestNetworkAndroidViewViewOnClickListener;
    /**
     * Same reuse scheme as the cancel listener, but it forwards clicks to onTestNetwork.
     */
    private OnClickListenerImpl1 mTestnetworkOnTestNetworkAndroidViewViewOnClickListener;
    /**
     * Bit set of pending work, laid out in the flag mapping at the end of the class; starting at
     * -1L sets every bit, so hasPendingBindings already reports true before invalidateAll narrows
     * the mask.
     */
    private long mDirtyFlags = -1L;

    /**
     * Asks mapBindings for an array of 21 slots, indexes 0 to 20, filled from the root; slots
     * 14–20 come from sViewsWithIds.
     */
    public FragmentNetworkSpeedBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    /**
     * The 15 passed to the superclass is the number of observable slots, matching the local field
     * ids 0–14 used by updateLiveDataRegistration and onFieldChange; the casts must follow the
     * superclass constructor's parameter order exactly or a view lands in the wrong field.
     */
    private FragmentNetworkSpeedBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Tags are cleared once each view has been taken from the array, so that views known to
        // the superclass and those kept in local fields are treated alike.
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
        // Attaches this binding to the root view, so code holding only the root can find the
        // binding again.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view even if no model is
        // ever set.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs the invalidate-all bit 0x10000, because every check in
     * executeBindings includes that bit, so it alone forces every block to run.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    /**
     * True while any bit is still set; executeBindings zeroes the mask at its start, so this turns
     * false as soon as a pass begins.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only BR.testnetwork and returns false for any other id, so a caller can tell that
     * the variable is not part of this layout; an object of the wrong type fails with a
     * ClassCastException.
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
     * Stores the model in the superclass field and sets bit 0x8000, which every block mask
     * includes, so each LiveData is fetched again from the new model and its observer moved to it.
     * A null model is allowed: all text becomes null, colors fall back to normalColor, and
     * mboundView5 shows while mboundView1 is hidden.
     */
    @Override
    public void setTestnetwork(@Nullable TestNetworkViewModel Testnetwork) {
        this.mTestnetwork = Testnetwork;
        synchronized(this) {
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(BR.testnetwork);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration, and each case casts the
     * observed object back to the type that slot was registered with. Returning true reports that
     * the change needs a rebind; unknown slots return false.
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
     * LiveData updates are reported with BR._all, so only that id sets bit 0x1 and returns true.
     * Any other id is ignored, and the method returns false so no rebind follows.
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
     * Slot 1 to bit 0x2, for additionalDiagnosticTv shown in textViewMessage.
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
    /**
     * Slot 2 to bit 0x4, for the btnCancelTest label.
     */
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
     * Slot 3 to bit 0x8, which drives the text colors of mboundView9 and mboundView10.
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
    /**
     * Slot 4 to bit 0x10, for the btnSendReport label.
     */
    private boolean onChangeTestnetworkSendReportButtonVal(androidx.lifecycle.LiveData<java.lang.String> TestnetworkSendReportButtonVal, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 to bit 0x20, for the btnTestConn label.
     */
    private boolean onChangeTestnetworkTestAgainHeaderTvVal(androidx.lifecycle.LiveData<java.lang.String> TestnetworkTestAgainHeaderTvVal, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 to bit 0x40, for the text of mboundView2.
     */
    private boolean onChangeTestnetworkLoadingTitleHeaderTvVal(androidx.lifecycle.LiveData<java.lang.String> TestnetworkLoadingTitleHeaderTvVal, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 to bit 0x80, for the text of mboundView10.
     */
    private boolean onChangeTestnetworkUploadMbpsTvVal(androidx.lifecycle.LiveData<java.lang.String> TestnetworkUploadMbpsTvVal, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 to bit 0x100, for the typeface of textViewMessage.
     */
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
     * Slot 9 to bit 0x200, for the typefaces of mboundView2 and mboundView3.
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
    /**
     * Slot 10 to bit 0x400, for the text of mboundView8.
     */
    private boolean onChangeTestnetworkUploadMbpsHeaderTvVal(androidx.lifecycle.LiveData<java.lang.String> TestnetworkUploadMbpsHeaderTvVal, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11 to bit 0x800, for the text of mboundView3.
     */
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
     * Slot 12 to bit 0x1000, which sets the visibility of both mboundView1 and mboundView5.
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
     * Slot 13 to bit 0x2000, for the text of mboundView6.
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
    /**
     * Slot 14 to bit 0x4000, for the text of mboundView9.
     */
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
     * Works from a local copy of the mask, zeroed under the lock, so a LiveData change that
     * arrives during the pass sets a fresh bit and schedules another pass instead of being cleared
     * with this one.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts as null, 0 or false, and those are the values written to the views
        // when the model or one of its LiveData objects is null.
        int TestnetworkLayoutVisibilityFlagValViewVISIBLEViewGONE = 0;
        java.lang.String TestnetworkDownloadMbpsHeaderTvValGet = null;
        androidx.lifecycle.LiveData<java.lang.String> TestnetworkUploadMbpsTvVal = null;
        java.lang.String TestnetworkDownloadMbpsTvValGet = null;
        android.graphics.Typeface TestnetworkRegularBoldTypefaceValGet = null;
        java.lang.String TestnetworkTestAgainHeaderTvValGet = null;
        java.lang.String TestnetworkAdditionalDiagnosticTvGet = null;
        java.lang.String TestnetworkSendReportButtonValGet = null;
        android.graphics.Typeface TestnetworkRegularTypefaceValGet = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> TestnetworkLayoutVisibilityFlagVal = null;
        java.lang.Boolean TestnetworkLayoutVisibilityFlagValGet = null;
        boolean safeUnboxTestnetworkLayoutVisibilityFlagValGet = false;
        androidx.lifecycle.LiveData<java.lang.String> TestnetworkUploadMbpsHeaderTvVal = null;
        androidx.lifecycle.LiveData<java.lang.String> TestnetworkCancelTestHeaderTvVal = null;
        // Reads the model once, so the whole pass uses the same instance even if setTestnetwork
        // runs on another thread meanwhile.
        TestNetworkViewModel testnetworkViewModel = mTestnetwork;
        int TestnetworkLayoutVisibilityFlagValViewVISIBLEViewGONE1 = 0;
        java.lang.String TestnetworkCancelTestHeaderTvValGet = null;
        java.lang.String TestnetworkUploadMbpsTvValGet = null;
        java.lang.String TestnetworkTestCompletedReportGenTvGet = null;
        androidx.lifecycle.LiveData<java.lang.String> TestnetworkDownloadMbpsHeaderTvVal = null;
        androidx.lifecycle.LiveData<java.lang.String> TestnetworkLoadingTitleProgressHeaderTvVal = null;
        java.lang.String TestnetworkLoadingTitleProgressHeaderTvValGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> TestnetworkTestCompletedReportGenTv = null;
        int TestnetworkDownloadUploadTvErrorColorValTextViewCOLORRESBtnSendReportAndroidColorNormalColorTextViewCOLORRESBtnSendReportAndroidColorFailedColor = 0;
        androidx.lifecycle.LiveData<java.lang.String> TestnetworkDownloadMbpsTvVal = null;
        androidx.lifecycle.LiveData<java.lang.String> TestnetworkTestAgainHeaderTvVal = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> TestnetworkAdditionalDiagnosticTv = null;
        androidx.lifecycle.LiveData<android.graphics.Typeface> TestnetworkRegularBoldTypefaceVal = null;
        int TestnetworkDownloadUploadTvErrorColorValTextViewCOLORRESBtnSendReportAndroidColorNormalColorTextViewCOLORRESBtnSendReportAndroidColorFailedColor1 = 0;
        androidx.lifecycle.LiveData<java.lang.String> TestnetworkSendReportButtonVal = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> TestnetworkDownloadUploadTvErrorColorVal = null;
        java.lang.Boolean TestnetworkDownloadUploadTvErrorColorValGet = null;
        boolean safeUnboxTestnetworkDownloadUploadTvErrorColorValGet = false;
        java.lang.String TestnetworkLoadingTitleHeaderTvValGet = null;
        androidx.lifecycle.LiveData<java.lang.String> TestnetworkLoadingTitleHeaderTvVal = null;
        androidx.lifecycle.LiveData<android.graphics.Typeface> TestnetworkRegularTypefaceVal = null;
        OnClickListenerImpl testnetworkOnCancelTestNetworkView = null;
        OnClickListenerImpl1 testnetworkOnTestNetworkView = null;
        java.lang.String TestnetworkUploadMbpsHeaderTvValGet = null;

        // 0x1ffff covers bits 0–16, which are all the bits set outside this method; bits 17–24 are
        // only ever added inside it.
        if ((dirtyFlags & 0x1ffffL) != 0) {


            // Each block mask is its own bit plus 0x8000 (model) plus 0x10000 (invalidate all);
            // for example 0x18001 = 0x10000 + 0x8000 + 0x1, so the download header is re-read when
            // its LiveData fires, when the model is replaced, or after invalidateAll.
            if ((dirtyFlags & 0x18001L) != 0) {

                    if (testnetworkViewModel != null) {
                        // read Testnetwork.downloadMbpsHeaderTvVal
                        TestnetworkDownloadMbpsHeaderTvVal = testnetworkViewModel.getDownloadMbpsHeaderTvVal();
                    }
                    // Moves slot 0's observer to this LiveData, or drops it when the value is
                    // null, so later changes come back through onFieldChange case 0; it runs even
                    // with no model so an old model's LiveData stops being watched.
                    updateLiveDataRegistration(0, TestnetworkDownloadMbpsHeaderTvVal);


                    if (TestnetworkDownloadMbpsHeaderTvVal != null) {
                        // read Testnetwork.downloadMbpsHeaderTvVal.getValue()
                        TestnetworkDownloadMbpsHeaderTvValGet = TestnetworkDownloadMbpsHeaderTvVal.getValue();
                    }
            }
            // 0x18002: additionalDiagnosticTv's bit plus the model and invalidate bits.
            if ((dirtyFlags & 0x18002L) != 0) {

                    if (testnetworkViewModel != null) {
                        // read Testnetwork.additionalDiagnosticTv
                        TestnetworkAdditionalDiagnosticTv = testnetworkViewModel.getAdditionalDiagnosticTv();
                    }
                    updateLiveDataRegistration(1, TestnetworkAdditionalDiagnosticTv);


                    if (TestnetworkAdditionalDiagnosticTv != null) {
                        // read Testnetwork.additionalDiagnosticTv.getValue()
                        TestnetworkAdditionalDiagnosticTvGet = TestnetworkAdditionalDiagnosticTv.getValue();
                    }
            }
            if ((dirtyFlags & 0x18004L) != 0) {

                    if (testnetworkViewModel != null) {
                        // read Testnetwork.cancelTestHeaderTvVal
                        TestnetworkCancelTestHeaderTvVal = testnetworkViewModel.getCancelTestHeaderTvVal();
                    }
                    updateLiveDataRegistration(2, TestnetworkCancelTestHeaderTvVal);


                    if (TestnetworkCancelTestHeaderTvVal != null) {
                        // read Testnetwork.cancelTestHeaderTvVal.getValue()
                        TestnetworkCancelTestHeaderTvValGet = TestnetworkCancelTestHeaderTvVal.getValue();
                    }
            }
            // The error-color flag must be turned into two resolved color ints before the views
            // are touched, which this block does.
            if ((dirtyFlags & 0x18008L) != 0) {

                    if (testnetworkViewModel != null) {
                        // read Testnetwork.downloadUploadTvErrorColorVal
                        TestnetworkDownloadUploadTvErrorColorVal = testnetworkViewModel.getDownloadUploadTvErrorColorVal();
                    }
                    updateLiveDataRegistration(3, TestnetworkDownloadUploadTvErrorColorVal);


                    if (TestnetworkDownloadUploadTvErrorColorVal != null) {
                        // read Testnetwork.downloadUploadTvErrorColorVal.getValue()
                        TestnetworkDownloadUploadTvErrorColorValGet = TestnetworkDownloadUploadTvErrorColorVal.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(Testnetwork.downloadUploadTvErrorColorVal.getValue())
                    safeUnboxTestnetworkDownloadUploadTvErrorColorValGet = androidx.databinding.ViewDataBinding.safeUnbox(TestnetworkDownloadUploadTvErrorColorValGet);
                // These branch bits go into the local copy only and are never written back to
                // mDirtyFlags, so they do not carry over to the next pass.
                if((dirtyFlags & 0x18008L) != 0) {
                    // safeUnbox maps a null Boolean to false, so a missing flag takes the
                    // normalColor branch.
                    if(safeUnboxTestnetworkDownloadUploadTvErrorColorValGet) {
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x800000L;
                    }
                }


                    // read Testnetwork.downloadUploadTvErrorColorVal ? @color/failedColor : @color/normalColor
                    TestnetworkDownloadUploadTvErrorColorValTextViewCOLORRESBtnSendReportAndroidColorNormalColorTextViewCOLORRESBtnSendReportAndroidColorFailedColor1 = safeUnboxTestnetworkDownloadUploadTvErrorColorValGet ? getColorFromResource(mboundView10, R.color.failedColor) : getColorFromResource(mboundView10, R.color.normalColor);

                    // read Testnetwork.downloadUploadTvErrorColorVal ? @color/failedColor : @color/normalColor
                    TestnetworkDownloadUploadTvErrorColorValTextViewCOLORRESBtnSendReportAndroidColorNormalColorTextViewCOLORRESBtnSendReportAndroidColorFailedColor = safeUnboxTestnetworkDownloadUploadTvErrorColorValGet ? getColorFromResource(mboundView9, R.color.failedColor) : getColorFromResource(mboundView9, R.color.normalColor);
            }
            if ((dirtyFlags & 0x18010L) != 0) {

                    if (testnetworkViewModel != null) {
                        // read Testnetwork.sendReportButtonVal
                        TestnetworkSendReportButtonVal = testnetworkViewModel.getSendReportButtonVal();
                    }
                    updateLiveDataRegistration(4, TestnetworkSendReportButtonVal);


                    if (TestnetworkSendReportButtonVal != null) {
                        // read Testnetwork.sendReportButtonVal.getValue()
                        TestnetworkSendReportButtonValGet = TestnetworkSendReportButtonVal.getValue();
                    }
            }
            if ((dirtyFlags & 0x18020L) != 0) {

                    if (testnetworkViewModel != null) {
                        // read Testnetwork.testAgainHeaderTvVal
                        TestnetworkTestAgainHeaderTvVal = testnetworkViewModel.getTestAgainHeaderTvVal();
                    }
                    updateLiveDataRegistration(5, TestnetworkTestAgainHeaderTvVal);


                    if (TestnetworkTestAgainHeaderTvVal != null) {
                        // read Testnetwork.testAgainHeaderTvVal.getValue()
                        TestnetworkTestAgainHeaderTvValGet = TestnetworkTestAgainHeaderTvVal.getValue();
                    }
            }
            if ((dirtyFlags & 0x18040L) != 0) {

                    if (testnetworkViewModel != null) {
                        // read Testnetwork.loadingTitleHeaderTvVal
                        TestnetworkLoadingTitleHeaderTvVal = testnetworkViewModel.getLoadingTitleHeaderTvVal();
                    }
                    updateLiveDataRegistration(6, TestnetworkLoadingTitleHeaderTvVal);


                    if (TestnetworkLoadingTitleHeaderTvVal != null) {
                        // read Testnetwork.loadingTitleHeaderTvVal.getValue()
                        TestnetworkLoadingTitleHeaderTvValGet = TestnetworkLoadingTitleHeaderTvVal.getValue();
                    }
            }
            if ((dirtyFlags & 0x18080L) != 0) {

                    if (testnetworkViewModel != null) {
                        // read Testnetwork.uploadMbpsTvVal
                        TestnetworkUploadMbpsTvVal = testnetworkViewModel.getUploadMbpsTvVal();
                    }
                    updateLiveDataRegistration(7, TestnetworkUploadMbpsTvVal);


                    if (TestnetworkUploadMbpsTvVal != null) {
                        // read Testnetwork.uploadMbpsTvVal.getValue()
                        TestnetworkUploadMbpsTvValGet = TestnetworkUploadMbpsTvVal.getValue();
                    }
            }
            if ((dirtyFlags & 0x18100L) != 0) {

                    if (testnetworkViewModel != null) {
                        // read Testnetwork.regularTypefaceVal
                        TestnetworkRegularTypefaceVal = testnetworkViewModel.getRegularTypefaceVal();
                    }
                    updateLiveDataRegistration(8, TestnetworkRegularTypefaceVal);


                    if (TestnetworkRegularTypefaceVal != null) {
                        // read Testnetwork.regularTypefaceVal.getValue()
                        TestnetworkRegularTypefaceValGet = TestnetworkRegularTypefaceVal.getValue();
                    }
            }
            if ((dirtyFlags & 0x18200L) != 0) {

                    if (testnetworkViewModel != null) {
                        // read Testnetwork.regularBoldTypefaceVal
                        TestnetworkRegularBoldTypefaceVal = testnetworkViewModel.getRegularBoldTypefaceVal();
                    }
                    updateLiveDataRegistration(9, TestnetworkRegularBoldTypefaceVal);


                    if (TestnetworkRegularBoldTypefaceVal != null) {
                        // read Testnetwork.regularBoldTypefaceVal.getValue()
                        TestnetworkRegularBoldTypefaceValGet = TestnetworkRegularBoldTypefaceVal.getValue();
                    }
            }
            if ((dirtyFlags & 0x18400L) != 0) {

                    if (testnetworkViewModel != null) {
                        // read Testnetwork.uploadMbpsHeaderTvVal
                        TestnetworkUploadMbpsHeaderTvVal = testnetworkViewModel.getUploadMbpsHeaderTvVal();
                    }
                    updateLiveDataRegistration(10, TestnetworkUploadMbpsHeaderTvVal);


                    if (TestnetworkUploadMbpsHeaderTvVal != null) {
                        // read Testnetwork.uploadMbpsHeaderTvVal.getValue()
                        TestnetworkUploadMbpsHeaderTvValGet = TestnetworkUploadMbpsHeaderTvVal.getValue();
                    }
            }
            if ((dirtyFlags & 0x18800L) != 0) {

                    if (testnetworkViewModel != null) {
                        // read Testnetwork.loadingTitleProgressHeaderTvVal
                        TestnetworkLoadingTitleProgressHeaderTvVal = testnetworkViewModel.getLoadingTitleProgressHeaderTvVal();
                    }
                    updateLiveDataRegistration(11, TestnetworkLoadingTitleProgressHeaderTvVal);


                    if (TestnetworkLoadingTitleProgressHeaderTvVal != null) {
                        // read Testnetwork.loadingTitleProgressHeaderTvVal.getValue()
                        TestnetworkLoadingTitleProgressHeaderTvValGet = TestnetworkLoadingTitleProgressHeaderTvVal.getValue();
                    }
            }
            // 0x19000 = 0x10000 + 0x8000 + 0x1000.
            if ((dirtyFlags & 0x19000L) != 0) {

                    if (testnetworkViewModel != null) {
                        // read Testnetwork.layoutVisibilityFlagVal
                        TestnetworkLayoutVisibilityFlagVal = testnetworkViewModel.getLayoutVisibilityFlagVal();
                    }
                    updateLiveDataRegistration(12, TestnetworkLayoutVisibilityFlagVal);


                    if (TestnetworkLayoutVisibilityFlagVal != null) {
                        // read Testnetwork.layoutVisibilityFlagVal.getValue()
                        TestnetworkLayoutVisibilityFlagValGet = TestnetworkLayoutVisibilityFlagVal.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(Testnetwork.layoutVisibilityFlagVal.getValue())
                    safeUnboxTestnetworkLayoutVisibilityFlagValGet = androidx.databinding.ViewDataBinding.safeUnbox(TestnetworkLayoutVisibilityFlagValGet);
                // Same local-only branch bits as the color block; the flag is already unboxed, so
                // null counts as false.
                if((dirtyFlags & 0x19000L) != 0) {
                    if(safeUnboxTestnetworkLayoutVisibilityFlagValGet) {
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x200000L;
                    }
                }


                    // read Testnetwork.layoutVisibilityFlagVal ? View.VISIBLE : View.GONE
                    TestnetworkLayoutVisibilityFlagValViewVISIBLEViewGONE = safeUnboxTestnetworkLayoutVisibilityFlagValGet ? View.VISIBLE : View.GONE;

                    // read Testnetwork.layoutVisibilityFlagVal ? View.GONE : View.VISIBLE
                    TestnetworkLayoutVisibilityFlagValViewVISIBLEViewGONE1 = safeUnboxTestnetworkLayoutVisibilityFlagValGet ? View.GONE : View.VISIBLE;
            }
            // 0x1a000 = 0x10000 + 0x8000 + 0x2000, for testCompletedReportGenTv.
            if ((dirtyFlags & 0x1a000L) != 0) {

                    if (testnetworkViewModel != null) {
                        // read Testnetwork.testCompletedReportGenTv
                        TestnetworkTestCompletedReportGenTv = testnetworkViewModel.getTestCompletedReportGenTv();
                    }
                    updateLiveDataRegistration(13, TestnetworkTestCompletedReportGenTv);


                    if (TestnetworkTestCompletedReportGenTv != null) {
                        // read Testnetwork.testCompletedReportGenTv.getValue()
                        TestnetworkTestCompletedReportGenTvGet = TestnetworkTestCompletedReportGenTv.getValue();
                    }
            }
            // 0x1c000 = 0x10000 + 0x8000 + 0x4000, for downloadMbpsTvVal.
            if ((dirtyFlags & 0x1c000L) != 0) {

                    if (testnetworkViewModel != null) {
                        // read Testnetwork.downloadMbpsTvVal
                        TestnetworkDownloadMbpsTvVal = testnetworkViewModel.getDownloadMbpsTvVal();
                    }
                    updateLiveDataRegistration(14, TestnetworkDownloadMbpsTvVal);


                    if (TestnetworkDownloadMbpsTvVal != null) {
                        // read Testnetwork.downloadMbpsTvVal.getValue()
                        TestnetworkDownloadMbpsTvValGet = TestnetworkDownloadMbpsTvVal.getValue();
                    }
            }
            // Listeners depend only on the model, so they are refreshed just on a model change or
            // full invalidation; with a null model both locals stay null and the buttons end up
            // with no click listener.
            if ((dirtyFlags & 0x18000L) != 0) {
                    if (testnetworkViewModel != null) {
                        // read Testnetwork::onCancelTestNetwork
                        testnetworkOnCancelTestNetworkView = (((this.mTestnetworkOnCancelTestNetworkAndroidViewViewOnClickListener == null) ? (this.mTestnetworkOnCancelTestNetworkAndroidViewViewOnClickListener = new OnClickListenerImpl()) : this.mTestnetworkOnCancelTestNetworkAndroidViewViewOnClickListener).setValue(testnetworkViewModel));
                        // read Testnetwork::onTestNetwork
                        testnetworkOnTestNetworkView = (((this.mTestnetworkOnTestNetworkAndroidViewViewOnClickListener == null) ? (this.mTestnetworkOnTestNetworkAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : this.mTestnetworkOnTestNetworkAndroidViewViewOnClickListener).setValue(testnetworkViewModel));
                    }
            }
        }
        // Applies the two colors worked out together in the error-color block; both views always
        // change color together.
        if ((dirtyFlags & 0x18008L) != 0) {

            this.mboundView10.setTextColor(TestnetworkDownloadUploadTvErrorColorValTextViewCOLORRESBtnSendReportAndroidColorNormalColorTextViewCOLORRESBtnSendReportAndroidColorFailedColor1);
            this.mboundView9.setTextColor(TestnetworkDownloadUploadTvErrorColorValTextViewCOLORRESBtnSendReportAndroidColorNormalColorTextViewCOLORRESBtnSendReportAndroidColorFailedColor);
        }
        // Both header views share the bold typeface, and a null value from the model is passed
        // through unchanged.
        if ((dirtyFlags & 0x18200L) != 0) {

            this.mboundView2.setTypeface(TestnetworkRegularBoldTypefaceValGet);
            this.mboundView3.setTypeface(TestnetworkRegularBoldTypefaceValGet);
        }
        // Only btnCancelTest and btnTestConn get listeners here; btnSendReport receives its text
        // but no click handler from this binding.
        if ((dirtyFlags & 0x18000L) != 0) {

            this.btnCancelTest.setOnClickListener(testnetworkOnCancelTestNetworkView);
            this.btnTestConn.setOnClickListener(testnetworkOnTestNetworkView);
        }
        // Each of the text blocks below uses the same mask as the read block that filled its
        // local, so a view is written only when its source was re-read in this pass.
        if ((dirtyFlags & 0x18001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, TestnetworkDownloadMbpsHeaderTvValGet);
        }
        if ((dirtyFlags & 0x18002L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewMessage, TestnetworkAdditionalDiagnosticTvGet);
        }
        if ((dirtyFlags & 0x18004L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnCancelTest, TestnetworkCancelTestHeaderTvValGet);
        }
        if ((dirtyFlags & 0x18010L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnSendReport, TestnetworkSendReportButtonValGet);
        }
        if ((dirtyFlags & 0x18020L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnTestConn, TestnetworkTestAgainHeaderTvValGet);
        }
        if ((dirtyFlags & 0x18040L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, TestnetworkLoadingTitleHeaderTvValGet);
        }
        if ((dirtyFlags & 0x18080L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, TestnetworkUploadMbpsTvValGet);
        }
        // textViewMessage takes the regular typeface while mboundView2 and mboundView3 take the
        // bold one.
        if ((dirtyFlags & 0x18100L) != 0) {

            this.textViewMessage.setTypeface(TestnetworkRegularTypefaceValGet);
        }
        if ((dirtyFlags & 0x18400L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, TestnetworkUploadMbpsHeaderTvValGet);
        }
        if ((dirtyFlags & 0x18800L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, TestnetworkLoadingTitleProgressHeaderTvValGet);
        }
        // Uses the same mask as the block that computed both visibility values, so the two
        // containers always switch together.
        if ((dirtyFlags & 0x19000L) != 0) {

            this.mboundView1.setVisibility(TestnetworkLayoutVisibilityFlagValViewVISIBLEViewGONE);
            this.mboundView5.setVisibility(TestnetworkLayoutVisibilityFlagValViewVISIBLEViewGONE1);
        }
        if ((dirtyFlags & 0x1a000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, TestnetworkTestCompletedReportGenTvGet);
        }
        if ((dirtyFlags & 0x1c000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, TestnetworkDownloadMbpsTvValGet);
        }
    }
    // Listener Stub Implementations
    // callback impl #0
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Model that receives the click; it is replaced on every pass where the model or full
         * invalidation bit is set.
         */
        private com.ralnono.commonmobilelib.viewmodel.fragment.TestNetworkViewModel value;
        /**
         * Returns null rather than this when given a null model, so the caller installs no
         * listener instead of one that would call a null model.
         */
        public OnClickListenerImpl setValue(com.ralnono.commonmobilelib.viewmodel.fragment.TestNetworkViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view on to onCancelTestNetwork; value is non-null here because
            // the instance is only installed after setValue returned it for a non-null model.
            this.value.onCancelTestNetwork(arg0); 
        }
    }
    // callback impl #1
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        /**
         * Model whose onTestNetwork handles clicks on btnTestConn.
         */
        private com.ralnono.commonmobilelib.viewmodel.fragment.TestNetworkViewModel value;
        /**
         * Same null rule as the cancel listener: a null model yields a null listener.
         */
        public OnClickListenerImpl1 setValue(com.ralnono.commonmobilelib.viewmodel.fragment.TestNetworkViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to onTestNetwork on the model set by the latest setValue.
            this.value.onTestNetwork(arg0); 
        }
    }
    /* flag mapping
        flag 0 (0x1L): testnetwork.downloadMbpsHeaderTvVal androidx.lifecycle.LiveData<java.lang.String>
        flag 1 (0x2L): testnetwork.additionalDiagnosticTv androidx.lifecycle.MutableLiveData<java.lang.String>
        flag 2 (0x4L): testnetwork.cancelTestHeaderTvVal androidx.lifecycle.LiveData<java.lang.String>
        flag 3 (0x8L): testnetwork.downloadUploadTvErrorColorVal androidx.lifecycle.LiveData<java.lang.Boolean>
        flag 4 (0x10L): testnetwork.sendReportButtonVal androidx.lifecycle.LiveData<java.lang.String>
        flag 5 (0x20L): testnetwork.testAgainHeaderTvVal androidx.lifecycle.LiveData<java.lang.String>
        flag 6 (0x40L): testnetwork.loadingTitleHeaderTvVal androidx.lifecycle.LiveData<java.lang.String>
        flag 7 (0x80L): testnetwork.uploadMbpsTvVal androidx.lifecycle.LiveData<java.lang.String>
        flag 8 (0x100L): testnetwork.regularTypefaceVal androidx.lifecycle.LiveData<android.graphics.Typeface>
        flag 9 (0x200L): testnetwork.regularBoldTypefaceVal androidx.lifecycle.LiveData<android.graphics.Typeface>
        flag 10 (0x400L): testnetwork.uploadMbpsHeaderTvVal androidx.lifecycle.LiveData<java.lang.String>
        flag 11 (0x800L): testnetwork.loadingTitleProgressHeaderTvVal androidx.lifecycle.LiveData<java.lang.String>
        flag 12 (0x1000L): testnetwork.layoutVisibilityFlagVal androidx.lifecycle.LiveData<java.lang.Boolean>
        flag 13 (0x2000L): testnetwork.testCompletedReportGenTv androidx.lifecycle.MutableLiveData<java.lang.String>
        flag 14 (0x4000L): testnetwork.downloadMbpsTvVal androidx.lifecycle.LiveData<java.lang.String>
        flag 15 (0x8000L): testnetwork
        flag 16 (0x10000L): invalidate all
        flag 17 (0x20000L): testnetwork.layoutVisibilityFlagVal is false
        flag 18 (0x40000L): testnetwork.layoutVisibilityFlagVal is true
        flag 19 (0x80000L): testnetwork.downloadUploadTvErrorColorVal is false
        flag 20 (0x100000L): testnetwork.downloadUploadTvErrorColorVal is true
        flag 21 (0x200000L): testnetwork.layoutVisibilityFlagVal is false
        flag 22 (0x400000L): testnetwork.layoutVisibilityFlagVal is true
        flag 23 (0x800000L): testnetwork.downloadUploadTvErrorColorVal is false
        flag 24 (0x1000000L): testnetwork.downloadUploadTvErrorColorVal is true
    flag mapping end*/
}
