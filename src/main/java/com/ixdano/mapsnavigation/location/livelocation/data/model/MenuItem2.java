/*
 * Describes a menu entry with an int icon, a name, an int id and an optional package name. The
 * four-argument constructor rejects a null name or package. The three-argument form leaves
 * package_ null. The mask constructor substitutes id 101 when bit 4 is set.
 */
package com.ixdano.mapsnavigation.location.livelocation.data.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MenuItem2 {
    private int icon;
    private String name;
    private String package_;
    private int id;

    public final int getIcon() {
        return icon;
    }

    public final void setIcon(int i) {
        icon = i;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String str) {
        // Rejects null with an exception, so name is non-null after every constructor and setter.
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        name = str;
    }

    public final int getId() {
        return id;
    }

    public final void setId(int i) {
        id = i;
    }

    public final String getPackage_() {
        return package_;
    }

    /**
     * Unlike setName this accepts null, consistent with the three-argument constructor, which
     * never sets package_.
     */
    public final void setPackage_(String str) {
        package_ = str;
    }

    public MenuItem2(int id, int icon, String name, String package_) {
        Intrinsics.checkParameterIsNotNull(name, "menuName");
        Intrinsics.checkParameterIsNotNull(package_, "packageName");
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.package_ = package_;
    }

    public MenuItem2(int icon, String name, int id) {
        Intrinsics.checkParameterIsNotNull(name, "menuName");
        this.id = id;
        this.icon = icon;
        this.name = name;
    }

    /**
     * Only bit 4 is tested. For example, mask 4 with id 7 yields id 101 and mask 0 keeps 7; icon
     * and name always pass through unchanged.
     */
    public MenuItem2(int icon, String name, int id, int mask, DefaultConstructorMarker marker) {
        this(icon, name, (mask & 4) != 0 ? 101 : id);
    }
}
