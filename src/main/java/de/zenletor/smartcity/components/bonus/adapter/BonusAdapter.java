/*
 * Renders one of several bonus lists in a RecyclerView. The list is chosen once, by the type given
 * at construction, not per row: all partners, latest scans, notifications, redeemed vouchers, or
 * any other value for the voucher list. onCreateViewHolder and onBindViewHolder switch on that
 * same type, so the holder they create and the cast they apply when binding always match, and
 * every row of one adapter has the same layout. Scan, voucher and notification rows look up their
 * Program by uuid through com.orm queries while binding. Notification taps go to a
 * NotificationClickListener that keeps a reference back to this adapter.
 */
package de.zenletor.smartcity.components.bonus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.x;
import androidx.recyclerview.widget.RecyclerView;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.components.bonus.sugaritem.BonusNotification;
import de.zenletor.smartcity.components.bonus.sugaritem.Program;
import de.zenletor.smartcity.components.bonus.sugaritem.Scan;
import de.zenletor.smartcity.components.bonus.sugaritem.Voucher;
import de.zenletor.smartcity.components.bonus.viewholder.VoucherViewHolder;
import de.zenletor.smartcity.databinding.ImageTextRowBinding;
import de.zenletor.smartcity.databinding.SplitTextBinding;
import de.zenletor.smartcity.uielements.PieChartDrawable;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

import java.util.Calendar;
import java.util.List;

public final class BonusAdapter extends RecyclerView.Adapter {
    /**
     * These values are compared with the type passed to the constructor, not with the viewType
     * that RecyclerView hands to onCreateViewHolder, which this adapter never reads.
     */
    private static final int VIEW_TYPE_ALL_PARTNERS = 0;
    private static final int VIEW_TYPE_LATEST_SCANS = 1;
    private static final int VIEW_TYPE_NOTIFICATION_LIST = 2;
    private static final int VIEW_TYPE_REDEEMED_VOUCHERS = 3;

    // selects which kind of list this adapter renders
    public final int type;
    /**
     * Used for Glide requests, color lookups and inflating the default voucher holder; the other
     * four holders inflate from the parent's context instead.
     */
    public final Context context;
    /**
     * Entries are cast according to type when binding: Program for all partners and the default
     * list, Scan for latest scans, Voucher for redeemed vouchers and BonusNotification for
     * notifications, so an element of another class throws ClassCastException.
     */
    public final List items;

    /**
     * The list is kept as given, not copied, so later changes to it reach the screen only after
     * one of RecyclerView's notify calls.
     */
    public BonusAdapter(Context context, List items, int type) {
        this.type = type;
        this.context = context;
        this.items = items;
    }

    /////////////////////////////
    // recycler-view basics
    /////////////////////////////

    @Override
    public final int getItemCount() {
        // Every branch, and the return for unknown types, gives the list size, so each entry is
        // exactly one row whatever the type.
        switch (this.type) {
            case VIEW_TYPE_ALL_PARTNERS: {
                return items.size();
            }
            case VIEW_TYPE_REDEEMED_VOUCHERS: {
                return items.size();
            }
            case VIEW_TYPE_LATEST_SCANS: {
                return items.size();
            }
            case VIEW_TYPE_NOTIFICATION_LIST: {
                return items.size();
            }
        }
        return items.size();
    }

    /**
     * Fills a recycled holder for the entry at position. The holder is cast to the class that
     * onCreateViewHolder made for the same type. A null entry in the partners, scans or vouchers
     * lists sets nothing, so the holder keeps whatever it showed for an earlier row.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (type) {
            case VIEW_TYPE_ALL_PARTNERS: {
                AllPartnersViewHolder viewHolder = (AllPartnersViewHolder) holder;

                Program program = (Program) items.get(position);

                if (program != null) {
                    String icon = program.getIcon();

                    // Glide loads the icon URL into the row image and shows the grey empty-voucher
                    // circle both while loading and on failure; dontAnimate makes a recycled row
                    // switch images without a transition.
                    com.bumptech.glide.Glide.with(context)
                                    .load(icon)
                                    .apply(
                                            new com.bumptech.glide.request.RequestOptions()
                                                    .placeholder(R.drawable.ic_empty_voucher_circle_grey)
                                                    .error(R.drawable.ic_empty_voucher_circle_grey)
                                                    .dontAnimate()
                                                    .centerCrop()
                                    )
                                    .into(viewHolder.binding.icon);

                    viewHolder.binding.text.setText(
                            program.getPlaceName()
                    );

                    androidx.appcompat.widget.c clickListener = new androidx.appcompat.widget.c(
                            2,
                            this,
                            program
                    );

                    viewHolder.binding.trailingLayout.setOnClickListener(clickListener);
                }

                break;
            }
            case VIEW_TYPE_LATEST_SCANS: {
                LatestScansViewHolder viewHolder = (LatestScansViewHolder) holder;

                Scan scan = (Scan) items.get(position);

                if (scan != null) {
                    // Each bind runs a database query for the Program whose uuid equals the scan's
                    // programUuid and takes the first match; the query finishes before binding
                    // goes on, once for every row bound.
                    com.orm.query.Select query = new com.orm.query.Select(Program.class);
                    com.orm.query.Condition condition = new com.orm.query.Condition("uuid");
                    condition.eq(scan.getProgramUuid());
                    query.where(new com.orm.query.Condition[]{condition});
                    Program program = (Program) query.first();

                    // When no program matches, the icon URL and the title fall back to empty
                    // strings rather than throwing.
                    String icon = program != null ? program.getIcon() : "";

                    com.bumptech.glide.Glide.with(context)
                            .load(icon)
                            .apply(
                                    new com.bumptech.glide.request.RequestOptions()
                                            .placeholder(R.drawable.ic_empty_voucher_circle_blue)
                                            .error(R.drawable.ic_empty_voucher_circle_blue)
                                            .dontAnimate()
                                            .centerCrop()
                            )
                            .into(viewHolder.binding.icon);

                    viewHolder.binding.spec2.setText(
                            program != null ? program.getPlaceName() : ""
                    );

                    // The time text is worked out against the clock at bind time, with minute
                    // resolution: a scan 300000 ms before now reads as 5 minutes ago (in an
                    // English locale), and the text changes only when the row is bound again.
                    long now = Calendar.getInstance().getTimeInMillis();
                    CharSequence time = DateUtils.getRelativeTimeSpanString(scan.getScannedAt(), now, DateUtils.MINUTE_IN_MILLIS).toString();
                    viewHolder.binding.spec1.setText(
                            time
                    );

                    androidx.appcompat.widget.c clickListener = new androidx.appcompat.widget.c(
                            3,
                            this,
                            program
                    );

                    // Without a matching program the row gets a null listener, which also clears
                    // any listener an earlier bind left on the recycled view.
                    viewHolder.binding.layout2.setOnClickListener(program != null ? clickListener : null);
                }

                break;
            }
            case VIEW_TYPE_REDEEMED_VOUCHERS: {
                RedeemedVoucherViewHolder viewHolder = (RedeemedVoucherViewHolder) holder;

                Voucher voucher = (Voucher) items.get(position);

                if (voucher != null) {
                    // This is the same uuid lookup as in the scans branch, keyed by the voucher's
                    // programUuid.
                    com.orm.query.Select query = new com.orm.query.Select(Program.class);
                    com.orm.query.Condition condition = new com.orm.query.Condition("uuid");
                    condition.eq(voucher.getProgramUuid());
                    query.where(new com.orm.query.Condition[]{condition});
                    Program program = (Program) query.first();

                    String icon = program != null ? program.getIcon() : "";

                    com.bumptech.glide.Glide.with(context)
                            .load(icon)
                            .apply(
                                    new com.bumptech.glide.request.RequestOptions()
                                            .placeholder(R.drawable.ic_empty_voucher_circle_grey)
                                            .error(R.drawable.ic_empty_voucher_circle_grey)
                                            .centerCrop()
                            )
                            .into(viewHolder.binding.icon);

                    viewHolder.binding.spec2.setText(
                            program != null ? program.getPlaceName() : ""
                    );

                    long now = Calendar.getInstance().getTimeInMillis();

                    long redeemedAt = voucher.getRedeemedAt();

                    // -1 marks a voucher without a redemption time, and then the date text is
                    // cleared.
                    if (redeemedAt != -1) {
                        CharSequence time = DateUtils.getRelativeTimeSpanString(redeemedAt, now, DateUtils.MINUTE_IN_MILLIS).toString();
                        viewHolder.binding.spec1.setText(
                                time
                        );
                    } else {
                        viewHolder.binding.spec1.setText("");
                    }

                    androidx.appcompat.widget.c clickListener = new androidx.appcompat.widget.c(
                            4,
                            this,
                            program
                    );

                    // As with scans, a voucher with no matching program leaves the row with no tap
                    // action.
                    viewHolder.binding.layout2.setOnClickListener(program != null ? clickListener : null);
                }

                break;
            }
            case VIEW_TYPE_NOTIFICATION_LIST:{
                NotificationViewHolder viewHolder = (NotificationViewHolder) holder;

                // Entries in the notification list must be non-null: unlike the other branches,
                // nothing guards the getProgramUuid call.
                final BonusNotification notification = (BonusNotification) items.get(position);
                com.orm.query.Select query = new com.orm.query.Select(Program.class);
                com.orm.query.Condition condition = new com.orm.query.Condition("uuid");
                condition.eq(notification.getProgramUuid());
                query.where(new com.orm.query.Condition[]{condition});
                final Program program = (Program) query.first();

                ((LinearLayout) viewHolder.binding.e).setBackgroundColor(androidx.core.content.ContextCompat.getColor(this.context, R.color.bonus_notification_item_unread));

                // The unread color was set just above on every bind and is only replaced for read
                // notifications, so a recycled row never keeps the previous notification's
                // background.
                if (notification.isRead()) {
                    ((LinearLayout) viewHolder.binding.e).setBackgroundColor(androidx.core.content.ContextCompat.getColor(this.context, R.color.bonus_notification_item_read));
                }

                // The load still runs with an empty URL when no program matches, so Glide's
                // placeholder replaces any icon that the recycled view still shows.
                String url = "";
                if (program != null) {
                    url = program.getIcon();
                }

                com.bumptech.glide.Glide.with(this.context)
                        .load(url)
                        .apply(
                                new com.bumptech.glide.request.RequestOptions()
                                        .placeholder(R.drawable.ic_notification_default)
                                        .error(R.drawable.ic_notification_default)
                                        .dontAnimate()
                                        .centerCrop()
                        )
                        .into((ImageView) viewHolder.binding.d_2);

                ((SwaTextview) viewHolder.binding.f).setText(notification.getMessage());

                // The age is measured against the current time with minute resolution; a createdAt
                // 3600000 ms before now reads as 1 hour ago.
                long now = Calendar.getInstance().getTimeInMillis();
                CharSequence time = DateUtils.getRelativeTimeSpanString(notification.getCreatedAt(), now, DateUtils.MINUTE_IN_MILLIS).toString();
                ((SwaTextview) viewHolder.binding.c).setText(time);

                // The PieChartDrawable is built from the program and used as a view's background.
                // With no program that view is made INVISIBLE, not GONE, so it still takes up its
                // space and the row's layout stays the same.
                if (program != null) {
                    PieChartDrawable pieChart = new PieChartDrawable(program);

                    ((LinearLayout) viewHolder.binding.g_2).setBackground(pieChart);
                    ((LinearLayout) viewHolder.binding.g_2).setVisibility(View.VISIBLE);
                } else {
                    ((LinearLayout) viewHolder.binding.g_2).setVisibility(View.INVISIBLE);
                }

                ((LinearLayout) viewHolder.binding.e).setOnClickListener(
                        new NotificationClickListener(this, notification, position)
                );
                // The NotificationClickListener set just above keeps the position from bind time;
                // a tap marks the notification read, saves it and has this adapter rebind only
                // that row, which then takes the read color.
                break;
            }
            // Any other type shows the voucher list of Program entries; a null entry throws at
            // getIcon, since nothing checks for it.
            default: {
                VoucherViewHolder viewHolder = (VoucherViewHolder) holder;
                Program program = (Program) items.get(position);
                Context context = viewHolder.itemView.getContext();
                // The holder is given the program of its current row, and it then serves as its
                // own click listener.
                viewHolder.program = program;

                ImageTextRowBinding binding = viewHolder.binding;

                com.bumptech.glide.h.loadImage(binding.icon, program.getIcon(), R.drawable.ic_empty_voucher_circle_grey, null);

                binding.text.setText(program.getPlaceName());

                // If the program color fails the hasText check, the app's primary color is turned
                // into a hex string; an opaque 0xFF2196F3 becomes #ff2196f3, which
                // Color.parseColor accepts.
                String color = program.getColor();

                if (!com.bumptech.glide.e.hasText(color)) {
                    color = "#" + Integer.toHexString(androidx.core.content.ContextCompat.getColor(context, R.color.swa_color_primary));
                }

                View trailingLayout = binding.trailingLayout;
                // MULTIPLY scales each background pixel by the program color, so a white
                // background shows exactly that color and darker pixels stay darker.
                trailingLayout.getBackground().setColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY);

                // Because the holder read its program just above, a recycled holder acts on the
                // row it shows now, not on one it showed earlier.
                trailingLayout.setOnClickListener(
                        viewHolder
                );

                break;
            }
        }
    }

    /**
     * Inflates the layout for this adapter's type and builds its binding by hand. The required
     * children are looked up in order, and i always holds the id being looked for, so when one is
     * missing the exception names that exact resource.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        switch (type) {
            case VIEW_TYPE_ALL_PARTNERS: {
                // attachToRoot is false because RecyclerView adds the item view itself; attaching
                // it here would give the view a parent twice.
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_all_partners, parent, false);

                int i = R.id.badge_icon;
                ImageView icon = (ImageView) LunamasUtils.findView(v, i);
                if (icon != null) {
                    i = R.id.badge_title;
                    // The inflated root must be a LinearLayout, and it fills two of the binding's
                    // constructor slots.
                    LinearLayout container = (LinearLayout) v;
                    SwaTextview text = (SwaTextview) LunamasUtils.findView(v, i);
                    if (text != null) {
                        ImageTextRowBinding binding = new ImageTextRowBinding(
                                container,
                                icon,
                                container,
                                text
                        );

                        return new AllPartnersViewHolder(binding);
                    }
                }

                // This is reached only when a lookup returned null. i still holds the missing id,
                // so a layout without badge_title reports that full resource name.
                String name = v.getResources().getResourceName(i);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            case VIEW_TYPE_LATEST_SCANS: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_latest_scans, parent, false);

                int i = R.id.latest_scans_date;
                SwaTextview leftText = (SwaTextview) LunamasUtils.findView(v, i);
                if (leftText != null) {
                    i = R.id.latest_scans_icon;
                    ImageView icon = (ImageView) LunamasUtils.findView(v, i);
                    if (icon != null) {
                        i = R.id.latest_scans_title;
                        LinearLayout container = (LinearLayout) v;
                        SwaTextview rightText = (SwaTextview) LunamasUtils.findView(v, i);
                        if (rightText != null) {
                            // The trailing 0 here and the 1 in the redeemed-vouchers branch are
                            // the only difference between the two SplitTextBinding constructions.
                            SplitTextBinding binding = new SplitTextBinding(
                                    container,
                                    leftText,
                                    icon,
                                    container,
                                    rightText,
                                    0
                            );

                            return new LatestScansViewHolder(binding);
                        }
                    }
                }

                String name = v.getResources().getResourceName(i);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            // Notification rows need four children, and the last one checked is the
            // notification_pizza LinearLayout; the binding class is the one NotificationViewHolder
            // takes.
            case VIEW_TYPE_NOTIFICATION_LIST:{
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_notification_list, parent, false);

                int i = R.id.notification_date ;
                SwaTextview leftText = (SwaTextview) LunamasUtils.findView(v, i);
                if (leftText != null) {
                    i = R.id.notification_icon;
                    ImageView icon = (ImageView) LunamasUtils.findView(v, i);
                    if (icon != null) {
                        i = R.id.notification_message;
                        LinearLayout container = (LinearLayout) v;
                        SwaTextview rightText = (SwaTextview) LunamasUtils.findView(v, i);
                        if (rightText != null) {
                            i = R.id.notification_pizza;
                            LinearLayout pizza = (LinearLayout) LunamasUtils.findView(v, i);
                            if (pizza != null ) {
                                x binding = new x(
                                        container,
                                        leftText,
                                        icon,
                                        container,
                                        rightText,
                                        pizza,
                                        5
                                );
                                return new NotificationViewHolder(binding);
                            }
                        }
                    }
                }

                // As in the other branches, i names whichever of the four ids was not found.
                String name = v.getResources().getResourceName(i);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            case VIEW_TYPE_REDEEMED_VOUCHERS: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_redeemed_voucher, parent, false);

                int i = R.id.redeemed_voucher_date;
                SwaTextview leftText = (SwaTextview) LunamasUtils.findView(v, i);
                if (leftText != null) {
                    i = R.id.redeemed_voucher_icon;
                    ImageView icon = (ImageView) LunamasUtils.findView(v, i);
                    if (icon != null) {
                        i = R.id.redeemed_voucher_title;
                        LinearLayout container = (LinearLayout) v;
                        SwaTextview rightText = (SwaTextview) LunamasUtils.findView(v, i);
                        if (rightText != null) {
                            SplitTextBinding binding = new SplitTextBinding(
                                    container,
                                    leftText,
                                    icon,
                                    container,
                                    rightText,
                                    1
                            );

                            return new RedeemedVoucherViewHolder(binding);
                        }
                    }
                }

                String name = v.getResources().getResourceName(i);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            default: {
                // Only this branch inflates from the adapter's context, and it leaves looking up
                // the children to VoucherViewHolder.
                View view = LayoutInflater.from(context).inflate(R.layout.viewholder_voucher, parent, false);

                return new VoucherViewHolder(
                        view
                );
            }
        }
    }
}
