/*
 * Binds a splash view model to the splash layout: the status text shows the current value of the
 * model's goVal LiveData, and a click on that text calls the model's onTestNetwork. Setters,
 * LiveData callbacks and invalidateAll only set bits in mDirtyFlags under the object lock and then
 * request a rebind. executeBindings later takes and clears those bits and updates only the views
 * whose bits are set. A model change sets 0x2, a goVal change sets 0x1 and a full invalidate sets
 * 0x4, as in the flag mapping below.
 */
package com.ralnono.commonmobilelib.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralnono.commonmobilelib.BR;
import com.ralnono.commonmobilelib.R;
import com.ralnono.commonmobilelib.viewmodel.fragment.TestNetworkSplashViewModel;

public class FragmentNetworkSpeedSplashBindingImpl extends FragmentNetworkSpeedSplashBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the progress bar's id to slot 2 of the bindings array, so mapBindings places it
        // where the constructor reads it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.progress_circular_id, 2);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // variables
    @Nullable
    private OnClickListenerImpl mTestNetworkSplashFragmentOnTestNetworkAndroidViewViewOnClickListener;

    public FragmentNetworkSpeedSplashBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects three views into an array: the root RelativeLayout at 0, the status
        // text at 1 and the progress bar at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentNetworkSpeedSplashBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Registers one local field slot, slot 0, which executeBindings uses for the goVal
        // LiveData.
        super(bindingComponent, root, 1
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textviewProgressStatusId.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first pass sets the text and the listener even before any
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x4 rather than ORing it in. Both masks in executeBindings, 0x7 and 0x6,
                // include 0x4, so the next pass refreshes the text and the listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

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
        boolean variableSet = true;
        // Only the testNetworkSplashFragment variable is accepted; any other id returns false and
        // changes nothing.
        if (BR.testNetworkSplashFragment == variableId) {
            setTestNetworkSplashFragment((com.ralnono.commonmobilelib.viewmodel.fragment.TestNetworkSplashViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTestNetworkSplashFragment(@Nullable com.ralnono.commonmobilelib.viewmodel.fragment.TestNetworkSplashViewModel TestNetworkSplashFragment) {
        this.mTestNetworkSplashFragment = TestNetworkSplashFragment;
        synchronized(this) {
            // 0x2 falls inside both the 0x7 and 0x6 masks, so a new model re-reads goVal,
            // re-registers its LiveData and rebuilds the click listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.testNetworkSplashFragment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTestNetworkSplashFragmentGoVal((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTestNetworkSplashFragmentGoVal(androidx.lifecycle.LiveData<java.lang.String> TestNetworkSplashFragmentGoVal, int fieldId) {
        // Only a whole-object change (BR._all) sets 0x1; other field ids report no change. With
        // only 0x1 set, 0x1 & 0x7 is nonzero, so the text is refreshed, while 0x1 & 0x6 is zero,
        // so the listener is left alone.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and reset inside the lock, so changes made during this pass set
            // fresh bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String javaLangStringTestNetworkSplashFragmentGo = null;
        android.view.View.OnClickListener testNetworkSplashFragmentOnTestNetworkAndroidViewViewOnClickListener = null;
        com.ralnono.commonmobilelib.viewmodel.fragment.TestNetworkSplashViewModel testNetworkSplashFragment = mTestNetworkSplashFragment;

        if ((dirtyFlags & 0x7L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> testNetworkSplashFragmentGoVal = null;
                if (testNetworkSplashFragment != null) {
                    // read TestNetworkSplashFragment.goVal
                    testNetworkSplashFragmentGoVal = testNetworkSplashFragment.getGoVal();
                }
                // also unregisters the previous LiveData when the view model is gone
                updateLiveDataRegistration(0, testNetworkSplashFragmentGoVal);

                if (testNetworkSplashFragmentGoVal != null) {
                    // read TestNetworkSplashFragment.goVal.getValue()
                    javaLangStringTestNetworkSplashFragmentGo = testNetworkSplashFragmentGoVal.getValue();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {


                if (testNetworkSplashFragment != null) {
                    // read TestNetworkSplashFragment::onTestNetwork
                    testNetworkSplashFragmentOnTestNetworkAndroidViewViewOnClickListener = ((mTestNetworkSplashFragmentOnTestNetworkAndroidViewViewOnClickListener == null) ? (mTestNetworkSplashFragmentOnTestNetworkAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mTestNetworkSplashFragmentOnTestNetworkAndroidViewViewOnClickListener).setValue(testNetworkSplashFragment);
                }

                this.textviewProgressStatusId.setOnClickListener(testNetworkSplashFragmentOnTestNetworkAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs whenever any dirty bit is set, writing goVal's current value, or null when the
            // model or LiveData is absent, to the status text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textviewProgressStatusId, javaLangStringTestNetworkSplashFragmentGo);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private TestNetworkSplashViewModel value;
        public OnClickListenerImpl setValue(TestNetworkSplashViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller install no listener at all.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onTestNetwork(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): testNetworkSplashFragment.goVal
        flag 1 (0x2L): testNetworkSplashFragment
        flag 2 (0x4L): null
    flag mapping end*/
}
