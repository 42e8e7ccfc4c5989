/*
 * Compares two ResolveInfo entries by loaded label with a collator for the default locale, and
 * separately regroups a list by package. resortResolveInfos does no sorting itself: it keeps the
 * incoming order of first appearances, so its output is ordered by label only when its input
 * already was.
 */
package com.meizu.sharewidget.utils;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Orders share targets by their label as the user's language sorts it; resortResolveInfos then
 * brings the targets of one app together, at the place of that app's first target.
 */
public class ShareWidgetNameComparator implements Comparator<ResolveInfo> {
    private final PackageManager mPm;
    /**
     * The locale is read once, at construction; a later locale change does not affect an existing
     * comparator.
     */
    private final Collator mCollator = Collator.getInstance(Locale.getDefault());

    public ShareWidgetNameComparator(PackageManager pm) {
        mPm = pm;
        // PRIMARY strength compares base letters only, so labels that differ only by case or
        // accent compare equal.
        mCollator.setStrength(Collator.PRIMARY);
    }

    @Override
    public int compare(ResolveInfo a, ResolveInfo b) {
        CharSequence la = a.loadLabel(mPm);
        CharSequence lb = b.loadLabel(mPm);
        // A null label compares as an empty string and therefore sorts before any non-empty label.
        return mCollator.compare(la == null ? "" : la.toString(), lb == null ? "" : lb.toString());
    }

    public List<ResolveInfo> resortResolveInfos(List<ResolveInfo> list) {
        // LinkedHashMap keeps packages in order of first appearance; for [A1, B1, A2], where the
        // letter is the package, the result is [A1, A2, B1].
        Map<String, List<ResolveInfo>> byPackage = new LinkedHashMap<>();
        for (ResolveInfo ri : list) {
            // Entries without activityInfo share the "" key and are grouped together.
            String pkg = ri.activityInfo != null ? ri.activityInfo.packageName : "";
            List<ResolveInfo> group = byPackage.get(pkg);
            if (group == null) {
                group = new ArrayList<>();
                byPackage.put(pkg, group);
            }
            group.add(ri);
        }
        List<ResolveInfo> result = new ArrayList<>(list.size());
        for (List<ResolveInfo> group : byPackage.values()) {
            result.addAll(group);
        }
        return result;
    }
}
