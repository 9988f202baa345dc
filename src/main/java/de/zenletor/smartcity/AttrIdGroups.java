/*
 * Holds fixed int arrays of attribute resource ids, grouped under letters, plus five arrays for
 * the form views. The class is abstract, so it is not instantiated itself; callers read its static
 * fields directly.
 */
package de.zenletor.smartcity;

/**
 * Groups of attribute resource ids.
 */

public abstract class AttrIdGroups {
    public static final int[] attrGroupA = {2130968644, 2130968645, 2130968980};

    public static final int[] attrGroupB = {16842927, 16842970, 16842971, 16843090, 16843296, 16843364, 16843697,
            2130969002, 2130969005, 2130969156, 2130969777, 2130969861};

    public static final int[] attrGroupC = {2130968746, 2130969001, 2130969623, 2130969781, 2130969858, 2130969859};

    public static final int[] attrGroupD = {2130968736, 2130969180};

    public static final int[] attrGroupE = {2130969154, 2130969735, 2130969860};

    public static final int[] attrGroupF = {2130969862};

    /**
     * The form views' attributes (res/values/attrs_citycard.xml), in the index order they read.
     */
    public static final int[] EditTextWithTitleView = de.swacity.R.styleable.EditTextWithTitleView;

    /**
     * This is the same array object as R.styleable.LoadingButton, not a copy, so changing an
     * element through either name changes both. The same holds for the other four form-view
     * arrays.
     */
    public static final int[] LoadingButton = de.swacity.R.styleable.LoadingButton;

    public static final int[] editUserDataView = de.swacity.R.styleable.EditUserDataView;

    public static final int[] userDataInfoView = de.swacity.R.styleable.UserDataInfoView;

    public static final int[] textIconRightView = de.swacity.R.styleable.TextIconRightView;
}
