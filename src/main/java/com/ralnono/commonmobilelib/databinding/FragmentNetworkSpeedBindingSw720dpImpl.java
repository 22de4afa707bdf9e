/*
 * Keeps the views of a network-speed test screen in step with a TestNetworkViewModel, which is the
 * single binding variable. Each of the view model's fifteen LiveData properties owns one bit in a
 * dirty-flag word. One more bit marks a change of the variable itself, and another forces a full
 * refresh. Setters and change callbacks only set bits and request a rebind; executeBindings later
 * copies and clears the word under a lock and refreshes only the views whose bits are set. Each
 * pass also re-registers observers on the LiveData the current view model returns, and two small
 * listener classes forward button clicks to that view model.
 */
package com.ralnono.commonmobilelib.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralnono.commonmobilelib.BR;
import com.ralnono.commonmobilelib.R;

/**
 * Slots 0 to 13 of the bindings array hold views that carry binding expressions or are handed to
 * the base class, and slots 14 to 20 hold views found only by id. The base constructor is told
 * there are fifteen observed fields, which matches local field ids 0 to 14 in onFieldChange.
 */
public class FragmentNetworkSpeedBindingSw720dpImpl extends FragmentNetworkSpeedBinding  {

    /**
     * Null because the layout has no included bindings, so mapBindings has nothing to resolve
     * through it.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id that carries no binding expression to a fixed slot, 14 through 20.
     * mapBindings fills those slots from the inflated tree and the private constructor reads them
     * back by the same index, so an index changed here must also change there.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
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
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Views reached only by slot index. 1 and 5 are containers whose visibility is set opposite to
     * each other, and 2 and 3 take the bold typeface. 9 and 10 take the error-or-normal colour,
     * and 2, 3 and 6 to 10 receive LiveData text.
     */
    private final android.widget.RelativeLayout mboundView1;
    private final android.widget.TextView mboundView10;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
    private final android.widget.RelativeLayout mboundView5;
    private final android.widget.TextView mboundView6;
    private final android.widget.TextView mboundView7;
    private final android.widget.TextView mboundView8;
    private final android.widget.TextView mboundView9;
    // variables
    private com.ralnono.commonmobilelib.databinding.FragmentNetworkSpeedBindingSw720dpImpl.OnClickListenerImpl mTestnetworkOnCancelTestNetworkAndroidViewViewOnClickListener;
    /**
     * Cached across passes and re-pointed at each new view model rather than rebuilt; both stay
     * null until a non-null view model is first bound.
     */
    private com.ralnono.commonmobilelib.databinding.FragmentNetworkSpeedBindingSw720dpImpl.OnClickListenerImpl1 mTestnetworkOnTestNetworkAndroidViewViewOnClickListener;

    /**
     * mapBindings walks root and returns an array of 21 view slots, which the private constructor
     * then unpacks.
     */
    public FragmentNetworkSpeedBindingSw720dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    /**
     * Unpacks the slot array into typed fields and queues the first full binding pass.
     */
    private FragmentNetworkSpeedBindingSw720dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Fifteen is the number of observable local fields the base class tracks. It must stay one
        // more than the highest id passed to updateLiveDataRegistration, or registering slot 14
        // would fall outside the tracked range.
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
        // Once mapBindings has located a view, its tag is cleared to null; the same is done for
        // every bound view below.
        this.btnCancelTest.setTag(null);
        this.btnSendReport.setTag(null);
        this.btnTestConn.setTag(null);
        // Slot 0 is the root container; it gets no binding expression beyond having its tag
        // cleared.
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
        // textViewMessage receives both text from slot 1 and a typeface from slot 8.
        this.textViewMessage.setTag(null);
        // Records this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // Starts with the full-refresh bit, so the first pass visits every property even with no
        // view model set; in that case every value read is null and boolean flags fall back to
        // false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, because bit 0x10000 alone is enough: every block mask in
        // executeBindings includes it, for example 0x18001 = 0x10000 | 0x8000 | 0x1.
        synchronized(this) {
                mDirtyFlags = 0x10000L;
        }
        // Defers the view work to a later executeBindings pass instead of updating views here.
        requestRebind();
    }

    /**
     * Any set bit means a pass is still due, including the all-ones starting value before the
     * constructor resets it. The read is locked so it sees bits written by setters on other
     * threads.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only the testnetwork id is accepted; any other id returns false so the caller can tell
        // the variable does not belong to this layout.
        boolean variableSet = true;
        // A value of another type fails the cast with ClassCastException, while null is passed on
        // and clears the view model.
        if (BR.testnetwork == variableId) {
            setTestnetwork((com.ralnono.commonmobilelib.viewmodel.fragment.TestNetworkViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTestnetwork(@Nullable com.ralnono.commonmobilelib.viewmodel.fragment.TestNetworkViewModel Testnetwork) {
        // Bit 0x8000 marks the variable itself. Every block mask in executeBindings includes it,
        // so a new view model re-reads every property and moves every observer onto the new
        // object's LiveData.
        this.mTestnetwork = Testnetwork;
        synchronized(this) {
            // Flag writes are locked because LiveData callbacks and setters may run on different
            // threads from the pass that reads and clears the word.
            mDirtyFlags |= 0x8000L;
        }
        // Tells callbacks registered on this binding that the testnetwork property changed before
        // the rebind is requested.
        notifyPropertyChanged(BR.testnetwork);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base class calls this when LiveData registered under localFieldId emits. The id is
        // the index given to updateLiveDataRegistration, so case n maps to dirty bit 1 << n: a
        // change on id 12 reaches the visibility handler and sets 0x1000.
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
        // An id outside 0 to 14 was never registered by this binding, so nothing is marked dirty
        // and the base class requests no rebind.
        return false;
    }
    private boolean onChangeTestnetworkDownloadMbpsHeaderTvVal(androidx.lifecycle.LiveData<java.lang.String> TestnetworkDownloadMbpsHeaderTvVal, int fieldId) {
        // LiveData changes arrive as BR._all, meaning the whole value changed. The handler sets
        // bit 0x1 and returns true, which makes the base class request a rebind, and it ignores
        // other field ids. The fourteen handlers below follow the same pattern, each with its own
        // bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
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
     * Bit 0x8 changes no text; it drives the colour of the two value views.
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
     * Bit 0x1000 drives which of the two containers is shown, recomputed in the 0x19000 block.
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies the flags and zeroes the field in one locked step. A change that arrives while
        // views are being updated then sets a fresh bit and causes another pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts as null, false or zero. A skipped block leaves its local unused,
        // because the matching view update below is guarded by the same mask.
        com.ralnono.commonmobilelib.databinding.FragmentNetworkSpeedBindingSw720dpImpl.OnClickListenerImpl testnetworkOnCancelTestNetworkAndroidViewViewOnClickListener = null;
        androidx.lifecycle.LiveData<java.lang.String> testnetworkCancelTestHeaderTvVal = null;
        java.lang.String testnetworkCancelTestHeaderTvValGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> testnetworkSendReportButtonVal = null;
        boolean safeUnboxTestnetworkDownloadUploadTvErrorColorValGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> testnetworkLayoutVisibilityFlagVal = null;
        androidx.lifecycle.LiveData<java.lang.String> testnetworkDownloadMbpsHeaderTvVal = null;
        java.lang.String testnetworkUploadMbpsTvValGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> testnetworkAdditionalDiagnosticTv = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> testnetworkDownloadUploadTvErrorColorVal = null;
        int textViewColor9 = 0;
        androidx.lifecycle.LiveData<java.lang.String> testnetworkDownloadMbpsTvVal = null;
        androidx.lifecycle.LiveData<java.lang.String> testnetworkUploadMbpsHeaderTvVal = null;
        androidx.lifecycle.LiveData<java.lang.String> testnetworkLoadingTitleHeaderTvVal = null;
        com.ralnono.commonmobilelib.databinding.FragmentNetworkSpeedBindingSw720dpImpl.OnClickListenerImpl1 testnetworkOnTestNetworkAndroidViewViewOnClickListener = null;
        androidx.lifecycle.LiveData<android.graphics.Typeface> testnetworkRegularTypefaceVal = null;
        java.lang.String testnetworkLoadingTitleProgressHeaderTvValGetValue = null;
        java.lang.String testnetworkTestCompletedReportGenTvGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> testnetworkTestCompletedReportGenTv = null;
        androidx.lifecycle.LiveData<java.lang.String> testnetworkLoadingTitleProgressHeaderTvVal = null;
        android.graphics.Typeface testnetworkRegularBoldTypefaceValGetValue = null;
        java.lang.Boolean testnetworkLayoutVisibilityFlagValGetValue = null;
        boolean safeUnboxTestnetworkLayoutVisibilityFlagValGetValue = false;
        int mboundView1AndroidVisibilityVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<android.graphics.Typeface> testnetworkRegularBoldTypefaceVal = null;
        androidx.lifecycle.LiveData<java.lang.String> testnetworkTestAgainHeaderTvVal = null;
        java.lang.Boolean testnetworkDownloadUploadTvErrorColorValGetValue = null;
        // Reads the view model once so the whole pass works against a single object even if
        // setTestnetwork runs meanwhile.
        com.ralnono.commonmobilelib.viewmodel.fragment.TestNetworkViewModel testnetwork = mTestnetwork;
        java.lang.String testnetworkUploadMbpsHeaderTvValGetValue = null;
        java.lang.String testnetworkTestAgainHeaderTvValGetValue = null;
        java.lang.String testnetworkDownloadMbpsHeaderTvValGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> testnetworkUploadMbpsTvVal = null;
        java.lang.String oldVersionTextViewMessageGetValue = null;
        java.lang.String testnetworkLoadingTitleHeaderTvValGetValue = null;
        android.graphics.Typeface testnetworkRegularTypefaceValGetValue = null;
        java.lang.String testnetworkDownloadMbpsTvValGetValue = null;
        int mboundView5AndroidVisibilityVISIBLEViewGONE = 0;
        int textViewColor10 = 0;
        java.lang.String testnetworkSendReportButtonValGetValue = null;

        // 0x1ffff covers bits 0 to 16, every bit this class sets outside this method; when none is
        // set, all reads below are skipped.
        if ((dirtyFlags & 0x1ffffL) != 0) {


            // Runs when bit 0x1, the variable bit or the full-refresh bit is set. With dirty flags
            // of only 0x4000, 0x18001 & 0x4000 is 0, so the download header is left untouched.
            if ((dirtyFlags & 0x18001L) != 0) {

                    // With a null view model the LiveData reference stays null.
                    if (testnetwork != null) {
                        // read testnetwork.downloadMbpsHeaderTvVal
                        testnetworkDownloadMbpsHeaderTvVal = testnetwork.getDownloadMbpsHeaderTvVal();
                    }
                    // Registration runs even for null: it moves slot 0's observer onto the
                    // LiveData now returned, or drops it, so later emissions reach
                    // onFieldChange(0, ...). Observing LiveData also needs a lifecycle owner set
                    // on the binding, or updates are not passed on.
                    updateLiveDataRegistration(0, testnetworkDownloadMbpsHeaderTvVal);


                    // A missing LiveData and an unset value both leave the text null.
                    if (testnetworkDownloadMbpsHeaderTvVal != null) {
                        // read testnetwork.downloadMbpsHeaderTvVal.getValue()
                        testnetworkDownloadMbpsHeaderTvValGetValue = testnetworkDownloadMbpsHeaderTvVal.getValue();
                    }
            }
            // Same pattern for slot 1, whose value becomes the text of textViewMessage.
            if ((dirtyFlags & 0x18002L) != 0) {

                    if (testnetwork != null) {
                        // read testnetwork.additionalDiagnosticTv
                        testnetworkAdditionalDiagnosticTv = testnetwork.getAdditionalDiagnosticTv();
                    }
                    updateLiveDataRegistration(1, testnetworkAdditionalDiagnosticTv);


                    if (testnetworkAdditionalDiagnosticTv != null) {
                        // read testnetwork.additionalDiagnosticTv.getValue()
                        oldVersionTextViewMessageGetValue = testnetworkAdditionalDiagnosticTv.getValue();
                    }
            }
            // Slot 2 supplies the text of btnCancelTest.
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
            // Slot 3 holds a Boolean. safeUnbox turns a null or missing value into false, so both
            // value views fall back to normalColor.
            if ((dirtyFlags & 0x18008L) != 0) {

                    if (testnetwork != null) {
                        // read testnetwork.downloadUploadTvErrorColorVal
                        testnetworkDownloadUploadTvErrorColorVal = testnetwork.getDownloadUploadTvErrorColorVal();
                    }
                    updateLiveDataRegistration(3, testnetworkDownloadUploadTvErrorColorVal);


                    if (testnetworkDownloadUploadTvErrorColorVal != null) {
                        // read testnetwork.downloadUploadTvErrorColorVal.getValue()
                        testnetworkDownloadUploadTvErrorColorValGetValue = testnetworkDownloadUploadTvErrorColorVal.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(testnetwork.downloadUploadTvErrorColorVal.getValue())
                    safeUnboxTestnetworkDownloadUploadTvErrorColorValGetValue = androidx.databinding.ViewDataBinding.safeUnbox(testnetworkDownloadUploadTvErrorColorValGetValue);
                // These extra bits are set only on the local copy and record which branch was
                // taken; the field mDirtyFlags is not changed.
                if((dirtyFlags & 0x18008L) != 0) {
                    if(safeUnboxTestnetworkDownloadUploadTvErrorColorValGetValue) {
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x800000L;
                    }
                }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(testnetwork.downloadUploadTvErrorColorVal.getValue()) ? @color/failedColor : @color/normalColor
                    textViewColor10 = safeUnboxTestnetworkDownloadUploadTvErrorColorValGetValue? getColorFromResource(mboundView10, R.color.failedColor) : getColorFromResource(mboundView10, R.color.normalColor);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(testnetwork.downloadUploadTvErrorColorVal.getValue()) ? @color/failedColor : @color/normalColor
                    textViewColor9 = safeUnboxTestnetworkDownloadUploadTvErrorColorValGetValue? getColorFromResource(mboundView9, R.color.failedColor) : getColorFromResource(mboundView9, R.color.normalColor);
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
            // Slot 5 supplies the text of btnTestConn.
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

                // Listeners depend on the view model object alone, not on any LiveData value, so
                // they are refreshed only on bits 0x8000 or 0x10000.
                if ((dirtyFlags & 0x18000L) != 0) {

                        // With a null view model both listener locals stay null, and the buttons
                        // later lose their click handlers. Otherwise each cached listener is
                        // created on first use and setValue points it at the current view model.
                        if (testnetwork != null) {
                            // read testnetwork::onCancelTestNetwork
                            testnetworkOnCancelTestNetworkAndroidViewViewOnClickListener = (((mTestnetworkOnCancelTestNetworkAndroidViewViewOnClickListener == null) ? (mTestnetworkOnCancelTestNetworkAndroidViewViewOnClickListener = new com.ralnono.commonmobilelib.databinding.FragmentNetworkSpeedBindingSw720dpImpl.OnClickListenerImpl()) : mTestnetworkOnCancelTestNetworkAndroidViewViewOnClickListener).setValue(testnetwork));
                            // read testnetwork::onTestNetwork
                            testnetworkOnTestNetworkAndroidViewViewOnClickListener = (((mTestnetworkOnTestNetworkAndroidViewViewOnClickListener == null) ? (mTestnetworkOnTestNetworkAndroidViewViewOnClickListener = new com.ralnono.commonmobilelib.databinding.FragmentNetworkSpeedBindingSw720dpImpl.OnClickListenerImpl1()) : mTestnetworkOnTestNetworkAndroidViewViewOnClickListener).setValue(testnetwork));
                        }
                }
            // Slot 6 supplies the text of mboundView2.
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
            // Slot 7 supplies the text of mboundView10.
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
            // Slot 8 supplies the regular typeface used by textViewMessage.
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
            // Slot 9 supplies one bold typeface shared by mboundView2 and mboundView3.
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
            // Slot 10 supplies the text of mboundView8.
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
            // Slot 11 supplies the text of mboundView3.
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
            // Slot 12: true shows mboundView1 and hides mboundView5, while false or null does the
            // reverse. GONE also removes the hidden container from layout.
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


                    // read androidx.databinding.ViewDataBinding.safeUnbox(testnetwork.layoutVisibilityFlagVal.getValue())
                    safeUnboxTestnetworkLayoutVisibilityFlagValGetValue = androidx.databinding.ViewDataBinding.safeUnbox(testnetworkLayoutVisibilityFlagValGetValue);
                if((dirtyFlags & 0x19000L) != 0) {
                    if(safeUnboxTestnetworkLayoutVisibilityFlagValGetValue) {
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x200000L;
                    }
                }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(testnetwork.layoutVisibilityFlagVal.getValue()) ? View.VISIBLE : View.GONE
                    mboundView1AndroidVisibilityVISIBLEViewGONE = safeUnboxTestnetworkLayoutVisibilityFlagValGetValue? android.view.View.VISIBLE : android.view.View.GONE;
                    // read androidx.databinding.ViewDataBinding.safeUnbox(testnetwork.layoutVisibilityFlagVal.getValue()) ? View.GONE : View.VISIBLE
                    mboundView5AndroidVisibilityVISIBLEViewGONE = safeUnboxTestnetworkLayoutVisibilityFlagValGetValue? android.view.View.GONE : android.view.View.VISIBLE;
            }
            // 0x1a000 is 0x10000 | 0x8000 | 0x2000, the bit of slot 13, whose text goes to
            // mboundView6.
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
            // 0x1c000 combines slot 14's bit 0x4000 with the two shared bits; its text goes to
            // mboundView9.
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
        // View writes reuse the masks from the reads above, so a view is written only when the
        // value it shows was recomputed in this pass.
        if ((dirtyFlags & 0x18004L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnCancelTest, testnetworkCancelTestHeaderTvValGetValue);
        }
        if ((dirtyFlags & 0x18010L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnSendReport, testnetworkSendReportButtonValGetValue);
        }
        if ((dirtyFlags & 0x18020L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnTestConn, testnetworkTestAgainHeaderTvValGetValue);
        }
        // A null listener removes the previous one from each button; btnSendReport gets no
        // listener from this binding.
        if ((dirtyFlags & 0x18000L) != 0) {

            this.btnCancelTest.setOnClickListener(testnetworkOnCancelTestNetworkAndroidViewViewOnClickListener);
            this.btnTestConn.setOnClickListener(testnetworkOnTestNetworkAndroidViewViewOnClickListener);
        }
        // Both visibilities are written under one mask from one flag, so the pair is never left
        // both shown or both hidden.
        if ((dirtyFlags & 0x19000L) != 0) {

            this.mboundView1.setVisibility(mboundView1AndroidVisibilityVISIBLEViewGONE);
            this.mboundView5.setVisibility(mboundView5AndroidVisibilityVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x18080L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, testnetworkUploadMbpsTvValGetValue);
        }
        // Colours were resolved above from the failedColor or normalColor resources through each
        // view's context. Both value views follow the single slot 3 flag.
        if ((dirtyFlags & 0x18008L) != 0) {

            this.mboundView10.setTextColor(textViewColor10);
            this.mboundView9.setTextColor(textViewColor9);
        }
        if ((dirtyFlags & 0x18040L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, testnetworkLoadingTitleHeaderTvValGetValue);
        }
        // A null typeface from the LiveData is passed straight to setTypeface.
        if ((dirtyFlags & 0x18200L) != 0) {

            this.mboundView2.setTypeface(testnetworkRegularBoldTypefaceValGetValue);
            this.mboundView3.setTypeface(testnetworkRegularBoldTypefaceValGetValue);
        }
        if ((dirtyFlags & 0x18800L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, testnetworkLoadingTitleProgressHeaderTvValGetValue);
        }
        if ((dirtyFlags & 0x1a000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, testnetworkTestCompletedReportGenTvGetValue);
        }
        // Slot 0's header text goes to mboundView7, beside the download value.
        if ((dirtyFlags & 0x18001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, testnetworkDownloadMbpsHeaderTvValGetValue);
        }
        if ((dirtyFlags & 0x18400L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, testnetworkUploadMbpsHeaderTvValGetValue);
        }
        // mboundView9 takes text from slot 14 and colour from slot 3 under separate masks, so a
        // colour change does not rewrite its text.
        if ((dirtyFlags & 0x1c000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, testnetworkDownloadMbpsTvValGetValue);
        }
        // The local named oldVersionTextViewMessageGetValue holds the slot 1 value.
        if ((dirtyFlags & 0x18002L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewMessage, oldVersionTextViewMessageGetValue);
        }
        // Typeface and text of textViewMessage come from different slots and refresh
        // independently.
        if ((dirtyFlags & 0x18100L) != 0) {

            this.textViewMessage.setTypeface(testnetworkRegularTypefaceValGetValue);
        }
    }
    /**
     * Forwards clicks to onCancelTestNetwork on the stored view model. One instance is kept in a
     * field and reused across passes.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.ralnono.commonmobilelib.viewmodel.fragment.TestNetworkViewModel value;
        public OnClickListenerImpl setValue(com.ralnono.commonmobilelib.viewmodel.fragment.TestNetworkViewModel value) {
            this.value = value;
            // Returning null for a null argument lets the caller hand the result straight to
            // setOnClickListener, so no listener is installed without a view model to call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // executeBindings calls setValue only with a non-null view model, so value is set
            // before this listener reaches a button.
            this.value.onCancelTestNetwork(arg0); 
        }
    }
    /**
     * Same shape as OnClickListenerImpl, but forwards clicks on btnTestConn to onTestNetwork.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.ralnono.commonmobilelib.viewmodel.fragment.TestNetworkViewModel value;
        public OnClickListenerImpl1 setValue(com.ralnono.commonmobilelib.viewmodel.fragment.TestNetworkViewModel value) {
            this.value = value;
            // Returns null for a null view model, leaving the button without a listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The clicked view is passed through unchanged to the view model.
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
    flag mapping end*/
}
