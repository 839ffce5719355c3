package com.renrovel.offline.controllers.App.BrightnessManager.utils;

/**
 * Constants used throughout sunlight calculations.
 */
public class Constants {

    /**
     * Conversion factor from degrees to radians.
     */
    public static final double DEG_TO_RAD = Math.PI / 180;

    /**
     * The angle between the Earth's equatorial plane and the ecliptic (the plane of the Earth's
     * orbit around the Sun), in radians.
     */
    public static final double OBLIQUITY_OF_ECLIPTIC = 0.40909994067971484;

    /**
     * Constants used to calculate the various solar angles from the surface of the Earth, in degrees.
     */
    public class SunAngles {

        /**
         * The set/rise-alt angle of the upper-limb of the Sun at sunset and sunrise.
         */
        public static final double RISE_SET_ALTITUDE = -0.833;

        /**
         * The angle of light scattering due to the Earth's atmosphere.
         */
        public static final double UPPER_LIMB_ALTITUDE = -0.3;

        /**
         * Degrees above the horizon, like every value in SunAngles. The trigonometric helpers take
         * radians, so convert with DEG_TO_RAD first.
         */
        public static final double DAY_ALTITUDE_A = 6;

        public static final double DAY_ALTITUDE_B = 6;

        /**
         * Same value as UPPER_LIMB_ALTITUDE but a separate constant. Changing one leaves the other
         * unchanged.
         */
        public final static double UPPER_LIMB_ALTITUDE_B=-0.3;

        public static final double RISE_SET_ALTITUDE_B=-0.833;

        /**
         * The civil twilight angle.
         */
        public static final double CIVIL_TWILIGHT_ALTITUDE = -6;


        /**
         * The nautical twilight angle.
         */
        public static final double NAUTICAL_TWILIGHT_ALTITUDE = -12;

        /**
         * The night time angle.
         */
        public static final double ASTRONOMICAL_TWILIGHT_ALTITUDE = -18;

        /**
         * Each suffixed name is its own copy of the unsuffixed angle. A changed threshold must be
         * edited in every copy that should follow it.
         */
        public static final double ASTRONOMICAL_TWILIGHT_ALTITUDE_B=-18;

        public static final double NAUTICAL_TWILIGHT_ALTITUDE_B=-12;

        public static final double CIVIL_TWILIGHT_ALTITUDE_B=-6;

        public final static double UPPER_LIMB_ALTITUDE_C=-0.3;

        public static final double DAY_ALTITUDE_C = 6;

        public static final double DAY_ALTITUDE_D = 6;

        public final static double UPPER_LIMB_ALTITUDE_D=-0.3;

        public static final double RISE_SET_ALTITUDE_C=-0.833;

        /**
         * The civil twilight angle.

         */
        public static final double CIVIL_TWILIGHT_ALTITUDE_C = -6;

        /**
         * The nautical twilight angle.
         */
        public static final double NAUTICAL_TWILIGHT_ALTITUDE_C = -12;


        /**
         * The night time angle.
         */
       public static final double ASTRONOMICAL_TWILIGHT_ALTITUDE_C = -18;

        /**
         * Negative altitudes are below the horizon. The order is -0.833 > -6 > -12 > -18, from
         * sunset to full night.
         */
        public static final double ASTRONOMICAL_TWILIGHT_ALTITUDE_D = -18;

        public static final double NAUTICAL_TWILIGHT_ALTITUDE_D = -12;

        public static final double CIVIL_TWILIGHT_ALTITUDE_D = -6;

        public static final double RISE_SET_ALTITUDE_D = -0.833;

    }
}
