/*
 * Binds the shipment summary row layout to typed references for its eighteen child views under a
 * LinearLayout root, among them a LabeledSwitch and an AppCompatImageView. inflate builds the tree
 * and passes it to bind, which checks each required id in turn. Only when all eighteen are found
 * does bind call the private constructor; otherwise it throws with the missing id's resource name.
 * getRoot then hands back the LinearLayout for placing in a parent.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;
import com.github.angads25.toggle.widget.LabeledSwitch;

/**
 * The <code>RowShipmentSummaryBinding</code> rootView represents the layout of <code>R.layout.row_shipment_summary.xml</code>
 * It allows you to write code that interacts with view elements in layout,
 * without using any findViewById statements.
 */
public final class RowShipmentSummaryBinding implements ViewBinding {
	/**
	 * Kept private and reached through getRoot; parentLayout is a separate field found by id, not
	 * this reference.
	 */
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView binLocationTitleTV;

	@NonNull
	public final TextView binTV;

	/**
	 * Plain View, so only base View members are available without a cast.
	 */
	@NonNull
	public final View indicatorView;

	@NonNull
	public final TextView lotNoTV;

	@NonNull
	public final TextView lotNoTitleTV;

	@NonNull
	public final AppCompatImageView notesIV;

	@NonNull
	public final TextView notesTitleTV;

	@NonNull
	public final LinearLayout parentLayout;

	@NonNull
	public final TextView partNumberTV;

	@NonNull
	public final TextView pickedQtyTV;

	@NonNull
	public final TextView pickedQtyTitleTV;

	@NonNull
	public final TextView posTV;

	@NonNull
	public final TextView posTitleTV;

	@NonNull
	public final LinearLayout rightArrowLL;

	/**
	 * The layout must declare a LabeledSwitch, or a subclass, at this id; otherwise the generic
	 * lookup's assignment throws a ClassCastException.
	 */
	@NonNull
	public final LabeledSwitch tobeShippedSwitch;

	@NonNull
	public final TextView tobeShippedTV;

	@NonNull
	public final TextView unitTV;

	@NonNull
	public final TextView unitTitleTV;

	/**
	 * Private, so every instance comes from bind with all eighteen views present; each field is
	 * assigned once here and never changes.
	 */
	private RowShipmentSummaryBinding(@NonNull LinearLayout rootView,
			@NonNull TextView binLocationTitleTV, @NonNull TextView binTV,
			@NonNull View indicatorView, @NonNull TextView lotNoTV,
			@NonNull TextView lotNoTitleTV, @NonNull AppCompatImageView notesIV,
			@NonNull TextView notesTitleTV, @NonNull LinearLayout parentLayout,
			@NonNull TextView partNumberTV, @NonNull TextView pickedQtyTV,
			@NonNull TextView pickedQtyTitleTV, @NonNull TextView posTV,
			@NonNull TextView posTitleTV, @NonNull LinearLayout rightArrowLL,
			@NonNull LabeledSwitch tobeShippedSwitch, @NonNull TextView tobeShippedTV,
			@NonNull TextView unitTV, @NonNull TextView unitTitleTV) {
		this.rootView = rootView;
		this.binLocationTitleTV = binLocationTitleTV;
		this.binTV = binTV;
		this.indicatorView = indicatorView;
		this.lotNoTV = lotNoTV;
		this.lotNoTitleTV = lotNoTitleTV;
		this.notesIV = notesIV;
		this.notesTitleTV = notesTitleTV;
		this.parentLayout = parentLayout;
		this.partNumberTV = partNumberTV;
		this.pickedQtyTV = pickedQtyTV;
		this.pickedQtyTitleTV = pickedQtyTitleTV;
		this.posTV = posTV;
		this.posTitleTV = posTitleTV;
		this.rightArrowLL = rightArrowLL;
		this.tobeShippedSwitch = tobeShippedSwitch;
		this.tobeShippedTV = tobeShippedTV;
		this.unitTV = unitTV;
		this.unitTitleTV = unitTitleTV;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static RowShipmentSummaryBinding inflate(@NonNull LayoutInflater inflater) {
		// With no parent, the row root's layout params are not resolved against a parent and
		// nothing is attached.
		return inflate(inflater, null, false);
	}

	/**
	 * The <code>inflate</code> method performs the inflation of the layout and binding to the rootView.
	 *
	 * @param inflater The LayoutInflater object that can be used to inflate any views in the layout
	 * @param parent The optional parent to be used for the inflated rootView layout
	 * @param attachToParent Whether to attach the inflated rootView layout to the parent
	 *
	 * @return A binding object for the inflated layout.
	 */
	@NonNull
	public static RowShipmentSummaryBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// attachToRoot stays false even when attaching is wanted, because passing true would
		// return the parent instead of the row root that bind needs; parent only supplies layout
		// params here.
		View root = inflater.inflate(R.layout.row_shipment_summary, parent, false);
		if(attachToParent) {
			// Assumes parent is non-null whenever attachToParent is true; a null parent makes this
			// line throw a NullPointerException.
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static RowShipmentSummaryBinding bind(@NonNull View rootView) {
		// A missing view breaks out with its id for the error message.
		int id;
		missingId: {
			// Lookups run in this order, each setting id before its null check, so the first
			// absent view ends the block and is the one reported; if both binLocationTitleTV and
			// unitTV are missing, binLocationTitleTV is named.
			id = R.id.binLocationTitleTV;
			TextView binLocationTitleTV = ViewBindings.findChildViewById(rootView, id);
			if(binLocationTitleTV == null) {
				break missingId;
			}

			id = R.id.binTV;
			TextView binTV = ViewBindings.findChildViewById(rootView, id);
			if(binTV == null) {
				break missingId;
			}

			id = R.id.indicatorView;
			View indicatorView = ViewBindings.findChildViewById(rootView, id);
			if(indicatorView == null) {
				break missingId;
			}

			id = R.id.lotNoTV;
			TextView lotNoTV = ViewBindings.findChildViewById(rootView, id);
			if(lotNoTV == null) {
				break missingId;
			}

			id = R.id.lotNoTitleTV;
			TextView lotNoTitleTV = ViewBindings.findChildViewById(rootView, id);
			if(lotNoTitleTV == null) {
				break missingId;
			}

			id = R.id.notesIV;
			// The layout must use an AppCompatImageView, or a subclass, at this id, or the
			// assignment throws a ClassCastException.
			AppCompatImageView notesIV = ViewBindings.findChildViewById(rootView, id);
			if(notesIV == null) {
				break missingId;
			}

			id = R.id.notesTitleTV;
			TextView notesTitleTV = ViewBindings.findChildViewById(rootView, id);
			if(notesTitleTV == null) {
				break missingId;
			}

			id = R.id.parentLayout;
			LinearLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
			if(parentLayout == null) {
				break missingId;
			}

			id = R.id.partNumberTV;
			TextView partNumberTV = ViewBindings.findChildViewById(rootView, id);
			if(partNumberTV == null) {
				break missingId;
			}

			id = R.id.pickedQtyTV;
			TextView pickedQtyTV = ViewBindings.findChildViewById(rootView, id);
			if(pickedQtyTV == null) {
				break missingId;
			}

			id = R.id.pickedQtyTitleTV;
			TextView pickedQtyTitleTV = ViewBindings.findChildViewById(rootView, id);
			if(pickedQtyTitleTV == null) {
				break missingId;
			}

			id = R.id.posTV;
			TextView posTV = ViewBindings.findChildViewById(rootView, id);
			if(posTV == null) {
				break missingId;
			}

			id = R.id.posTitleTV;
			TextView posTitleTV = ViewBindings.findChildViewById(rootView, id);
			if(posTitleTV == null) {
				break missingId;
			}

			id = R.id.rightArrowLL;
			LinearLayout rightArrowLL = ViewBindings.findChildViewById(rootView, id);
			if(rightArrowLL == null) {
				break missingId;
			}

			id = R.id.tobeShippedSwitch;
			LabeledSwitch tobeShippedSwitch = ViewBindings.findChildViewById(rootView, id);
			if(tobeShippedSwitch == null) {
				break missingId;
			}

			id = R.id.tobeShippedTV;
			TextView tobeShippedTV = ViewBindings.findChildViewById(rootView, id);
			if(tobeShippedTV == null) {
				break missingId;
			}

			id = R.id.unitTV;
			TextView unitTV = ViewBindings.findChildViewById(rootView, id);
			if(unitTV == null) {
				break missingId;
			}

			id = R.id.unitTitleTV;
			TextView unitTitleTV = ViewBindings.findChildViewById(rootView, id);
			if(unitTitleTV == null) {
				break missingId;
			}

			// The cast requires the row's root to be a LinearLayout.
			return new RowShipmentSummaryBinding((LinearLayout) rootView, binLocationTitleTV, binTV,
					indicatorView, lotNoTV, lotNoTitleTV, notesIV, notesTitleTV, parentLayout,
					partNumberTV, pickedQtyTV, pickedQtyTitleTV, posTV, posTitleTV, rightArrowLL,
					tobeShippedSwitch, tobeShippedTV, unitTV, unitTitleTV);
		}
		// Only reachable by a break, with id still holding the failed lookup, which is turned into
		// its full package:type/entry resource name for the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
