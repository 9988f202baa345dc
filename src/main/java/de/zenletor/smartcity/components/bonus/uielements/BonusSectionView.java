/*
 * Builds one of two section views, chosen by the type given to the constructor. Type 0 lists the
 * programs of unredeemed vouchers in a horizontal RecyclerView; any other type shows how many
 * scans are still unsynchronized. buildView runs once from the constructor: it inflates the
 * matching layout, looks up the required children, stores them in binding, and then reads its data
 * straight from the Sugar ORM tables. A missing child view ends construction with a
 * NullPointerException naming that resource.
 */
package de.zenletor.smartcity.components.bonus.uielements;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orm.query.Select;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.bonus.adapter.BonusAdapter;
import de.zenletor.smartcity.components.bonus.sugaritem.Program;
import de.zenletor.smartcity.components.bonus.sugaritem.Scan;
import de.zenletor.smartcity.components.bonus.sugaritem.Voucher;
import de.zenletor.smartcity.components.bonus.utils.SpacingItemDecoration;
import de.zenletor.smartcity.databinding.ImageTextItemBinding;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This custom view is used to display the section view items
 */
public final class BonusSectionView extends LinearLayout {

	/**
	 * Holds a different object per type (the new-vouchers binding for 0, an ImageTextItemBinding
	 * otherwise), so readers must cast according to type.
	 */
	public Object binding;
	public final int type;
	public final Context context;

	/**
	 * The view is complete on return because buildView runs here, and its database queries run
	 * synchronously on the calling thread.
	 */
	public BonusSectionView(final Context context, final int type) {
		super(context);

		this.type = type;
		this.context = context;

		buildView();
	}

	public final void buildView() {

		switch (type) {
			case 0: {

				final var rootView =
						LayoutInflater.from(context).inflate(R.layout.uielement_new_vouchers_view, this, false);
				// The layout is inflated with attachToRoot false and then added, so this
				// LinearLayout gets the layout root as its single child.
				addView(rootView);

				// id of the view that is checked next, reported if it is missing
				int missingId = R.id.new_vouchers_container;
				final RecyclerView containerView =
						(RecyclerView) LunamasUtils.findChildViewById(rootView, R.id.new_vouchers_container);
				if (containerView != null) {
					missingId = R.id.new_vouchers_header;
					final LinearLayout headerView =
							(LinearLayout) LunamasUtils.findChildViewById(rootView, R.id.new_vouchers_header);
					if (headerView != null) {
						final LinearLayout root = (LinearLayout) rootView;
						final androidx.activity.result.d newVouchersBinding =
								new androidx.activity.result.d(root, containerView, headerView, 23, 0);
						binding = newVouchersBinding;

						((LinearLayout) newVouchersBinding.h_2).setOnClickListener(new androidx.appcompat.app.b(this, 4));

						// vouchers that are not redeemed yet, newest first
						final Select voucherQuery = new Select(Voucher.class);
						// Selects every voucher with redeemed_at -1, newest created_at first,
						// regardless of program.
						final com.orm.query.Condition redeemedCondition = new com.orm.query.Condition("redeemed_at");
						redeemedCondition.eq(-1);
						voucherQuery.where(new com.orm.query.Condition[]{redeemedCondition});
						voucherQuery.orderBy("created_at DESC");
						final List<Voucher> voucherList = voucherQuery.list();

						// One program lookup runs per voucher, so a program with two open vouchers
						// appears twice. Vouchers whose program query returns nothing are skipped.
						final var voucherPrograms = new ArrayList<Program>();
						for (Voucher v : voucherList) {
							final Select programQuery = new Select(Program.class);
							final com.orm.query.Condition uuidCondition = new com.orm.query.Condition("uuid");
							uuidCondition.eq(v.getProgramUuid());
							programQuery.where(new com.orm.query.Condition[]{uuidCondition});
							final com.orm.query.Condition activeCondition = new com.orm.query.Condition("active");
							activeCondition.eq("1");
							programQuery.where(new com.orm.query.Condition[]{activeCondition});
							// first() gives null when no row matches, which the check below relies
							// on.
							Program p = (Program) programQuery.first();
							if (p != null) {
								voucherPrograms.add(p);
							}
						}

						final RecyclerView newVouchersContainer =
								(RecyclerView) ((androidx.activity.result.d) binding).g_2;
						newVouchersContainer.setLayoutManager(
								new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
						// Items get SpacingItemDecoration(10, 0) between them, and setHasFixedSize
						// tells RecyclerView that item changes never resize the list itself.
						newVouchersContainer.addItemDecoration(new SpacingItemDecoration(10, 0));
						newVouchersContainer.setHasFixedSize(true);
						// Bind to our new adapter.
						final var adapter = new BonusAdapter(getContext(), voucherPrograms, 4);
						newVouchersContainer.setAdapter(adapter);
						return;
					}
				}

				// Reached only when a child lookup returned null; missingId names the first view
				// that was not found.
				throw new NullPointerException(
						"Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
			}

			// Every type other than 0 builds the unsynchronized-scans row.
			default: {

				final var rootView =
						LayoutInflater.from(context).inflate(R.layout.uielement_sync_scans_manual_view, this, false);

				addView(rootView);

				// id of the view that is checked next, reported if it is missing
				int missingId = R.id.not_synced_icon_view;
				final ImageView icon = (ImageView) LunamasUtils.findChildViewById(rootView, R.id.not_synced_icon_view);
				if (icon != null) {
					missingId = R.id.not_synced_view;
					final SwaTextview text = (SwaTextview) LunamasUtils.findChildViewById(rootView, R.id.not_synced_view);
					if (text != null) {
						final LinearLayout root = (LinearLayout) rootView;
						binding = new ImageTextItemBinding(
								root, // root
								icon, // icon
								text // text
						);

						// mutate() gives this ImageView its own drawable state, so the black
						// MULTIPLY filter does not tint other users of the same drawable resource.
						icon.getDrawable().mutate();
						icon.getDrawable().setColorFilter(
								ContextCompat.getColor(SwaApp.instance, android.R.color.black),
								PorterDuff.Mode.MULTIPLY
						);

						// scans that have not been synchronized yet
						final Select scanQuery = new Select(Scan.class);
						// Counts scans stored with IS_SYNCHRONIZED 0 across all programs.
						final com.orm.query.Condition syncCondition = new com.orm.query.Condition("IS_SYNCHRONIZED");
						syncCondition.eq("0");
						scanQuery.where(new com.orm.query.Condition[]{syncCondition});
						// The label uses the singular string only for exactly one scan: 1 gives "1
						// " plus not_synced_scans_single, while 0 or 5 use the multiple form.
						final long unsyncedScansCount = scanQuery.count();

						((ImageTextItemBinding) binding).label.setText(unsyncedScansCount + " " +
								context.getString(unsyncedScansCount == 1L ? R.string.not_synced_scans_single : R.string.not_synced_scans_multiple)
						);

						((ImageTextItemBinding) binding).container.setOnClickListener(new androidx.appcompat.app.b(this, 6));
						return;
					}
				}

				throw new NullPointerException(
						"Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
			}
		}
	}
}
