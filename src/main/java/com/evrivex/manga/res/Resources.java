/*
 * Holds constant int arrays of attribute resource ids, one array per styleable group, for code
 * that reads styled attributes. Each array is a run of consecutive ids in ascending order. In
 * Android's styled-attribute lookup, an id's position in its array is the index used to read that
 * attribute from the obtained set. Entries must therefore not be reordered, inserted or removed
 * without also changing the indices used to read them.
 */
package com.evrivex.manga.res;

/**
 * Generated resource ids: the styleable attribute arrays.
 */
public final class Resources {

    /**
     * Static holder reached as Resources.Styleables; no instance is needed to read the arrays.
     */
    public static final class Styleables {

        /**
         * Eleven consecutive ids. The groups are not declared in id order, so a group's number
         * says nothing about where its ids fall.
         */
        public static final int[] attrGroup01 = {2130772131, 2130772132, 2130772133, 2130772134, 2130772135, 2130772136,
                2130772137, 2130772138, 2130772139, 2130772140, 2130772141};

        public static final int[] attrGroup02 = {2130771987, 2130771988, 2130771989};

        /**
         * A one-element group still works as a styleable array, with its single attribute at index
         * 0.
         */
        public static final int[] attrGroup03 = {2130772024};

        public static final int[] attrGroup04 = {2130772045, 2130772046, 2130772047, 2130772048, 2130772049};

        public static final int[] attrGroup05 = {2130772142, 2130772143, 2130772144, 2130772145, 2130772146};

        public static final int[] attrGroup06 = {2130771990, 2130771991, 2130771992};

        public static final int[] attrGroup07 = {2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998,
                2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006,
                2130772007, 2130772008};

        public static final int[] attrGroup08 = {2130772052, 2130772053, 2130772054, 2130772055};

        public static final int[] attrGroup09 = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973,
                2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981,
                2130771982, 2130771983, 2130771984, 2130771985, 2130771986};

        /**
         * The largest group: sixty-five ids from one contiguous run, with its lowest id at index
         * 0.
         */
        public static final int[] attrGroup10 = {2130772056, 2130772057, 2130772058, 2130772059, 2130772060, 2130772061,
                2130772062, 2130772063, 2130772064, 2130772065, 2130772066, 2130772067, 2130772068, 2130772069,
                2130772070, 2130772071, 2130772072, 2130772073, 2130772074, 2130772075, 2130772076, 2130772077,
                2130772078, 2130772079, 2130772080, 2130772081, 2130772082, 2130772083, 2130772084, 2130772085,
                2130772086, 2130772087, 2130772088, 2130772089, 2130772090, 2130772091, 2130772092, 2130772093,
                2130772094, 2130772095, 2130772096, 2130772097, 2130772098, 2130772099, 2130772100, 2130772101,
                2130772102, 2130772103, 2130772104, 2130772105, 2130772106, 2130772107, 2130772108, 2130772109,
                2130772110, 2130772111, 2130772112, 2130772113, 2130772114, 2130772115, 2130772116, 2130772117,
                2130772118, 2130772119, 2130772120};

        /**
         * Its first id directly follows the last id of attrGroup10, and attrGroup01 starts right
         * after its last id, so these three groups cover one unbroken range.
         */
        public static final int[] attrGroup11 = {2130772121, 2130772122, 2130772123, 2130772124, 2130772125, 2130772126,
                2130772127, 2130772128, 2130772129, 2130772130};

        public static final int[] attrGroup12 = {2130772009, 2130772010, 2130772011, 2130772012};

        public static final int[] attrGroup13 = {2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018,
                2130772019, 2130772020, 2130772021, 2130772022, 2130772023};

        public static final int[] attrGroup14 = {2130772044};

        public static final int[] attrGroup15 = {2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036};

        public static final int[] attrGroup16 = {2130772025, 2130772026, 2130772027, 2130772028};

        public static final int[] attrGroup17 = {2130772029, 2130772030};

        public static final int[] attrGroup18 = {2130772037, 2130772038, 2130772039, 2130772040, 2130772041, 2130772042,
                2130772043};
    }
}
