package com.renrovel.offline.controllers.App.BrightnessManager.models;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A part of the day bounded by two sun altitudes (degrees), each reached while the sun rises or
 * sets. SunCalc fills in the dates; the first phase starts and the last one ends at midnight.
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
    private final boolean startRise;
    private final double endAngle;
    private final boolean endRise;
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
     * The phases of one day in their order, from midnight to midnight.
     */
    public static List<SunPhase> allPhases() {
        List<SunPhase> phases = new ArrayList<>();
        phases.add(new SunPhase(Name.NIGHT_MORNING, -18, true, -18, true));
        phases.add(new SunPhase(Name.TWILIGHT_ASTRONOMICAL_MORNING, -18, true, -12, true));
        phases.add(new SunPhase(Name.TWILIGHT_NAUTICAL_MORNING, -12, true, -6, true));
        phases.add(new SunPhase(Name.TWILIGHT_CIVIL_MORNING, -6, true, -0.833, true));
        phases.add(new SunPhase(Name.SUNRISE, -0.833, true, -0.3, true));
        phases.add(new SunPhase(Name.GOLDEN_HOUR_MORNING, -0.3, true, 6, true));
        phases.add(new SunPhase(Name.DAYLIGHT, 6, true, 6, false));
        phases.add(new SunPhase(Name.GOLDEN_HOUR_EVENING, 6, false, -0.3, false));
        phases.add(new SunPhase(Name.SUNSET, -0.3, false, -0.833, false));
        phases.add(new SunPhase(Name.TWILIGHT_CIVIL_EVENING, -0.833, false, -6, false));
        phases.add(new SunPhase(Name.TWILIGHT_NAUTICAL_EVENING, -6, false, -12, false));
        phases.add(new SunPhase(Name.TWILIGHT_ASTRONOMICAL_EVENING, -12, false, -18, false));
        phases.add(new SunPhase(Name.NIGHT_EVENING, -18, false, -18, false));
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
