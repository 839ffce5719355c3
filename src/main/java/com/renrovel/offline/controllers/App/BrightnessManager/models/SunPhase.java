/*
 * Describes the thirteen named parts of a solar day in day order. Each part has a start altitude
 * and an end altitude taken from SunAngles, plus a flag for each saying whether the sun crosses it
 * while rising or while setting. The angles and flags are final. The start and end Calendars are
 * mutable and stay null until a caller sets them.
 */
package com.renrovel.offline.controllers.App.BrightnessManager.models;

import com.renrovel.offline.controllers.App.BrightnessManager.utils.Constants.SunAngles;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A part of the day between two sun altitudes (degrees), each reached while rising or setting.
 * SunCalc fills in the dates.
 */
public class SunPhase {
    public enum Name {
        NIGHT_MORNING,
        TWILIGHT_ASTRONOMICAL_MORNING,
        TWILIGHT_NAUTICAL_MORNING,
        TWILIGHT_CIVIL_MORNING,
        SUNRISE,
        GOLDEN_HOUR_MORNING,
        DAYLIGHT,
        GOLDEN_HOUR_EVENING,
        SUNSET,
        TWILIGHT_CIVIL_EVENING,
        TWILIGHT_NAUTICAL_EVENING,
        TWILIGHT_ASTRONOMICAL_EVENING,
        NIGHT_EVENING
    }

    private final Name name;
    private final double startAngle;
    /**
     * True when the start altitude is crossed on the rising side of the day, false on the setting
     * side; endRise means the same for endAngle.
     */
    private final boolean startRise;
    private final double endAngle;
    private final boolean endRise;
    /**
     * Null until setStartDate is called; endDate likewise waits for setEndDate.
     */
    private Calendar startDate;
    private Calendar endDate;

    public SunPhase(Name name, double startAngle, boolean startRise, double endAngle, boolean endRise) {
        this.name = name;
        this.startAngle = startAngle;
        this.startRise = startRise;
        this.endAngle = endAngle;
        this.endRise = endRise;
    }

    /**
     * A new list of every phase of a day, from midnight to midnight.
     */
    public static List<SunPhase> allPhases() {
        // A new list of new objects on each call, so dates set on one result never show up in
        // another.
        List<SunPhase> phases = new ArrayList<>();
        // NIGHT_MORNING and NIGHT_EVENING give the same altitude and the same direction for both
        // start and end.
        phases.add(new SunPhase(Name.NIGHT_MORNING, SunAngles.ASTRONOMICAL_TWILIGHT_ALTITUDE, true, SunAngles.ASTRONOMICAL_TWILIGHT_ALTITUDE, true));
        // From here on, each phase starts at the _B, _C or _D variant of the constant the previous
        // phase ended on, e.g. ASTRONOMICAL_TWILIGHT_ALTITUDE then
        // ASTRONOMICAL_TWILIGHT_ALTITUDE_B.
        phases.add(new SunPhase(Name.TWILIGHT_ASTRONOMICAL_MORNING, SunAngles.ASTRONOMICAL_TWILIGHT_ALTITUDE_B, true, SunAngles.NAUTICAL_TWILIGHT_ALTITUDE, true));
        phases.add(new SunPhase(Name.TWILIGHT_NAUTICAL_MORNING, SunAngles.NAUTICAL_TWILIGHT_ALTITUDE_B, true, SunAngles.CIVIL_TWILIGHT_ALTITUDE, true));
        phases.add(new SunPhase(Name.TWILIGHT_CIVIL_MORNING, SunAngles.CIVIL_TWILIGHT_ALTITUDE_B, true, SunAngles.RISE_SET_ALTITUDE, true));
        phases.add(new SunPhase(Name.SUNRISE, SunAngles.RISE_SET_ALTITUDE_B, true, SunAngles.UPPER_LIMB_ALTITUDE, true));
        phases.add(new SunPhase(Name.GOLDEN_HOUR_MORNING, SunAngles.UPPER_LIMB_ALTITUDE_B, true, SunAngles.DAY_ALTITUDE_A, true));
        // DAYLIGHT is the only phase that starts rising and ends setting; every phase before it
        // has both flags true and every phase after it has both false.
        phases.add(new SunPhase(Name.DAYLIGHT, SunAngles.DAY_ALTITUDE_B, true, SunAngles.DAY_ALTITUDE_C, false));
        phases.add(new SunPhase(Name.GOLDEN_HOUR_EVENING, SunAngles.DAY_ALTITUDE_D, false, SunAngles.UPPER_LIMB_ALTITUDE_C, false));
        phases.add(new SunPhase(Name.SUNSET, SunAngles.UPPER_LIMB_ALTITUDE_D, false, SunAngles.RISE_SET_ALTITUDE_C, false));
        phases.add(new SunPhase(Name.TWILIGHT_CIVIL_EVENING, SunAngles.RISE_SET_ALTITUDE_D, false, SunAngles.CIVIL_TWILIGHT_ALTITUDE_C, false));
        phases.add(new SunPhase(Name.TWILIGHT_NAUTICAL_EVENING, SunAngles.CIVIL_TWILIGHT_ALTITUDE_D, false, SunAngles.NAUTICAL_TWILIGHT_ALTITUDE_C, false));
        phases.add(new SunPhase(Name.TWILIGHT_ASTRONOMICAL_EVENING, SunAngles.NAUTICAL_TWILIGHT_ALTITUDE_D, false, SunAngles.ASTRONOMICAL_TWILIGHT_ALTITUDE_C, false));
        phases.add(new SunPhase(Name.NIGHT_EVENING, SunAngles.ASTRONOMICAL_TWILIGHT_ALTITUDE_D, false, SunAngles.ASTRONOMICAL_TWILIGHT_ALTITUDE_D, false));
        return phases;
    }

    public Name getName() {
        return name;
    }

    public double getStartAngle() {
        return startAngle;
    }

    public boolean isStartRise() {
        return startRise;
    }

    public double getEndAngle() {
        return endAngle;
    }

    public boolean isEndRise() {
        return endRise;
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public void setStartDate(Calendar startDate) {
        this.startDate = startDate;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    public void setEndDate(Calendar endDate) {
        this.endDate = endDate;
    }
}
