/*
 * Computes calorie and weight figures from age, gender, height, weight and activity level with the
 * Harris-Benedict equations, converting pounds and inches to metric at each use when the unit
 * flags say so. The setters write static fields, so every instance shares one profile; only the
 * five per-level calorie values and progressRatio belong to each instance. computeCalorieLevels
 * fills the per-level values. recalculatePlan sets a target weight at the middle of the BMI
 * 18.5–24.99 range and, through planWeightChange, averageDailyDelta and weeksToTarget, stores a
 * daily calorie target, the weeks to goal and the target weight, which the getters return.
 */
package com.apps.gurutech.caloriesout;

import android.content.Context;

public class CalorieCalculator {
    /**
     * Set by each constructor call, so the most recent instance's context serves getWeightUnit for
     * all instances.
     */
    public static Context appContext = null;
    private static int age = 0;
    private static String gender = "";
    /**
     * Holds inches when heightInCm is false; every formula converts it at use and never stores the
     * converted value.
     */
    private static int heightCm = 0;
    /**
     * Holds pounds when weightInKg is false; conversion to kg happens in each method that needs
     * it.
     */
    private static int weightKg = 0;
    private static int activityLevel = 0;
    private static boolean weightInKg = true;
    private static boolean heightInCm = true;
    /**
     * Filled by weeksToTarget's step count, or set to 999 when the weight is already inside the
     * ideal range.
     */
    private static int weeksToGoal = 0;
    /**
     * Kept in kg; getTargetWeightInUnits converts it for display.
     */
    private static float targetWeight = 0.0f;
    private static int dailyCalorieTarget = 0;
    private static int recommendedAmount = 0;
    private static int minDuration = 0;
    private static int maxDuration = 0;
    /**
     * Instance fields filled only by computeCalorieLevels; their getters return 0 before that
     * call.
     */
    private float sedentaryCalories = 0.0f;
    private float lightCalories = 0.0f;
    private float moderateCalories = 0.0f;
    private float activeCalories = 0.0f;
    private float veryActiveCalories = 0.0f;
    private float progressRatio = 0.0f;

    public CalorieCalculator(Context context) {
        appContext = context;
    }

    // Harris-Benedict basal metabolic rate for the given weight in kg
    private float bmrForWeight(float weightVal) {
        float altHeightCm = heightCm;
        if (!heightInCm) {
            altHeightCm = AppUtils.inchesToCm((int) altHeightCm);
        }
        // Any gender other than exactly "m" uses the female coefficients. Example: male, 30 years,
        // 180 cm, 80 kg gives 900.59 + 1166.60 − 202.65 ≈ 1864.5 kcal.
        if (gender.equals("m")) {
            return (5.0033f * altHeightCm) + (66.473f + (13.7516f * weightVal)) - (6.755f * age);
        }
        return ((9.5634f * weightVal) + 655.0955f) + (1.8496f * altHeightCm) + (-4.6756f * age);
    }

    /**
     * Returns the mean of the per-step daily intakes over the walk from origWeight to goalWeight,
     * with maintenance at each step weight being BMR × profileFactor. Example: 80 → 79 kg runs at
     * 80, 79.55 and 79.09 kg, so three steps, because two steps cover only 0.907 kg.
     */
    private float averageDailyDelta(float origWeight, float goalWeight, float profileFactor) {
        float weightCk;
        float heightMul;
        float ageMul;
        float targetAccum = 0.0f;
        float altHeightCm = heightCm;
        if (!heightInCm) {
            altHeightCm = AppUtils.inchesToCm((int) altHeightCm);
        }
        // Same coefficients as bmrForWeight, held in locals so the BMR can be recomputed at each
        // step weight.
        float weightConst;
        if (gender.equals("m")) {
            weightConst = 66.473f;
            weightCk = 13.7516f;
            heightMul = 5.0033f;
            ageMul = 6.755f;
        } else {
            weightConst = 655.0955f;
            weightCk = 9.5634f;
            heightMul = 1.8496f;
            ageMul = 4.6756f;
        }
        int loopCount = 0;
        float currWeight = origWeight;
        float calorieTarget;
        // Step one pound (0.453592 kg) at a time, with a 500 kcal daily deficit or surplus
        if (currWeight > goalWeight) {
            while (currWeight > goalWeight) {
                loopCount++;
                calorieTarget = (weightCk * currWeight) + weightConst + (heightMul * altHeightCm) - (age * ageMul);
                targetAccum += (calorieTarget * profileFactor) - 500.0f;
                currWeight -= 0.453592f ;
            }
        } else if (currWeight < goalWeight) {
            while (currWeight < goalWeight) {
                loopCount++;
                calorieTarget = (weightCk * currWeight) + weightConst + (heightMul * altHeightCm) - (age * ageMul);
                targetAccum = targetAccum + (calorieTarget * profileFactor) + 500.0f;
                currWeight += 0.453592f;
            }
        }
        // Equal weights skip both loops, and the result is then plain maintenance at origWeight
        // with no 500 kcal offset; loopCount keeps the division from running on zero.
        if (loopCount > 0) {
            return targetAccum / loopCount;
        }
        return (((weightConst + (weightCk * origWeight)) + (heightMul * altHeightCm)) - (age * ageMul)) * profileFactor;
    }

    /**
     * Steps from origWeight toward goalWeight while the person eats approxCalorieNeeds each day.
     * In each step the gap between maintenance and intake, divided by 500, gives the pounds
     * changed, which are converted to kg. Callers store the step count as weeks to goal. The
     * weight reached, which can fall short of goalWeight, overwrites the stored target weight.
     */
    private int weeksToTarget(float origWeight, float goalWeight, float approxCalorieNeeds, float profileFactor) {
        float weightCk;
        float heightMul;
        float ageMul;
        float altHeightCm = heightCm;
        if (!heightInCm) {
            altHeightCm = AppUtils.inchesToCm((int) altHeightCm);
        }
        float weightConst;
        if (gender.equals("m")) {
            weightConst = 66.473f;
            weightCk = 13.7516f;
            heightMul = 5.0033f;
            ageMul = 6.755f;
        } else {
            weightConst = 655.0955f;
            weightCk = 9.5634f;
            heightMul = 1.8496f;
            ageMul = 4.6756f;
        }
        int loopCount = 0;
        // Starts above both thresholds so the first loop always runs when the weights differ.
        float calorieTarget = 1000.0f;
        float currWeight = origWeight;
        float calorieNeeds;
        float weightChange;
        if (currWeight > goalWeight) {
            // Stops at the goal, when the daily gap falls to 150 kcal or less, or after 26 steps.
            // Example: a 600 kcal gap moves 600 / 500 × 0.453592 ≈ 0.544 kg.
            while (currWeight > goalWeight && calorieTarget > 150.0f && loopCount < 26) {
                loopCount++;
                calorieNeeds = (weightCk * currWeight) + weightConst + (heightMul * altHeightCm) - (age * ageMul);
                calorieTarget = (calorieNeeds * profileFactor) - approxCalorieNeeds;
                weightChange = ((calorieTarget / 500.0f)) * 0.453592f;
                currWeight -= weightChange;
            }
            setTargetWeight(currWeight);
        } else if (currWeight < goalWeight) {
            // Gaining uses a lower 100 kcal floor and the same 26-step cap; equal weights run
            // neither loop, return 0 and leave the target untouched.
            while (currWeight < goalWeight && calorieTarget > 100.0f && loopCount < 26) {
                calorieNeeds = (weightCk * currWeight) + weightConst + (heightMul * altHeightCm) - (age * ageMul);
                calorieTarget = approxCalorieNeeds - (calorieNeeds * profileFactor);
                weightChange = ((calorieTarget / 500.0f)) * 0.453592f;
                currWeight += weightChange;
                loopCount++;
            }
            setTargetWeight(currWeight);
        }
        return loopCount;
    }

    /**
     * Plans a loss. It keeps intake at most 1000 kcal below current maintenance by raising the
     * target if needed, then stores the average intake and the weeks; weeksToTarget stores the
     * weight reached.
     */
    private void planWeightChange(float origWeight, float targetWeight, float approxCalorieNeeds, float targetCalorieNeeds, float activityValue) {
        setTargetWeight(targetWeight);
        // Example: current needs of 2500 against 1300 at the target differ by 1200, so the target
        // becomes the weight whose maintenance is 1500 kcal.
        if (approxCalorieNeeds - targetCalorieNeeds > 1000.0f) {
            setTargetWeight(weightForCalories((int) (approxCalorieNeeds - 1000.0f), activityValue));
        }
        float averageDailyCalories = averageDailyDelta(origWeight, getTargetWeight(), activityValue);
        int approxWeeks = weeksToTarget(origWeight, getTargetWeight(), averageDailyCalories, activityValue);
        setWeeksToGoal(approxWeeks);
        // Rounding the float average gives the stored daily target in whole kcal.
        setDailyCalorieTarget(Math.round(averageDailyCalories));
    }

    /**
     * BMR at a whole-kg weight times the activity factor, truncated toward zero.
     */
    private int caloriesForLevel(int origWeight, float activityFactor) {
        return (int) (bmrForWeight(origWeight) * activityFactor);
    }

    /**
     * Inverts the BMR formula: it divides the calories by the factor to get a BMR, then solves for
     * weight. For example, 1500 kcal at factor 1.2 gives a BMR of 1250 to solve from.
     */
    private int weightForCalories(int calorieTarget, float activityFactor) {
        float altHeightCm = heightCm;
        if (!heightInCm) {
            altHeightCm = AppUtils.inchesToCm((int) altHeightCm);
        }
        float weightConst = 66.473f;
        float weightCk = 13.7516f;
        float heightMul = 5.0033f;
        float ageMul = 6.755f;
        if (!gender.equals("m")) {
            weightConst = 655.0955f;
            weightCk = 9.5634f;
            heightMul = 1.8496f;
            ageMul = 4.6756f;
        }
        // A zero activityFactor divides by zero; truncation toward zero drops any fraction.
        return (int) ((((calorieTarget / activityFactor) - weightConst) - (heightMul * altHeightCm) + (ageMul * age)) / weightCk);
    }

    private void setTargetWeight(float targetWeight) {
        CalorieCalculator.targetWeight = targetWeight;
    }

    private void setWeeksToGoal(int weeksToGoal) {
        CalorieCalculator.weeksToGoal = weeksToGoal;
    }

    private void setDailyCalorieTarget(int dailyCalorieTarget) {
        CalorieCalculator.dailyCalorieTarget = dailyCalorieTarget;
    }

    private float getTargetWeight() {
        return targetWeight;
    }

    /**
     * Reads the static appContext; while no instance has been constructed it is null and this call
     * throws NullPointerException.
     */
    public String getWeightUnit() {
        return weightInKg ? appContext.getString(R.string.kg) : appContext.getString(R.string.lb);
    }

    public void setAge(int years) {
        age = years;
    }

    /**
     * The flag records whether the value is in cm (true) or inches (false); the value is stored as
     * given.
     */
    public void setHeight(int thisHeightCm, boolean isMetric) {
        heightCm = thisHeightCm;
        heightInCm = isMetric;
    }

    public void setGender(String sex) {
        gender = sex;
    }

    /**
     * Computed afresh on each call from the shared profile; it does not touch the per-level
     * fields.
     */
    public float getCalorieNeeds(int thisActivityLevel) {
        float bmr;
        float altWeightKg = weightKg;
        float altHeightCm = heightCm;
        if (!weightInKg) {
            altWeightKg = AppUtils.lbToKg((int) altWeightKg);
        }
        if (!heightInCm) {
            altHeightCm = AppUtils.inchesToCm((int) altHeightCm);
        }
        if (gender.equals("m")) {
            bmr = (((13.7516f * altWeightKg) + 66.473f) + (5.0033f * altHeightCm)) - (age * 6.755f);
        } else {
            bmr = (((9.5634f * altWeightKg) + 655.0955f) + (1.8496f * altHeightCm)) - (age * 4.6756f);
        }
        // Levels 0–4 use the multipliers 1.2, 1.375, 1.55, 1.725 and 1.9; any other level returns
        // the bare BMR.
        switch (thisActivityLevel) {
            case 0:
                return 1.2f * bmr;
            case 1:
                return 1.375f * bmr;
            case 2:
                return 1.55f * bmr;
            case 3:
                return 1.725f * bmr;
            case 4:
                return 1.9f * bmr;
            default:
                return bmr;
        }
    }

    public int getWeight() {
        return weightKg;
    }

    public void setWeight(int thisWeightKg, boolean isMetric) {
        weightKg = thisWeightKg;
        weightInKg = isMetric;
    }

    public float getBmi() {
        float bmi = 0.0f;
        float altWeightKg = weightKg;
        float altHeightCm = heightCm;
        if (!weightInKg) {
            altWeightKg = AppUtils.lbToKg((int) altWeightKg);
        }
        if (!heightInCm) {
            altHeightCm = AppUtils.inchesToCm((int) altHeightCm);
        }
        float altHeightM = altHeightCm / 100.0f;
        // Returns 0 instead of dividing when height is 0. Example: 80 kg at 180 cm gives 80 / 3.24
        // ≈ 24.7.
        if (altHeightM != 0.0f) {
            return altWeightKg / (altHeightM * altHeightM);
        }
        return bmi;
    }

    public void setActivityLevel(int thisActivityLevel) {
        activityLevel = thisActivityLevel;
    }

    /**
     * Stores the five activity-level intakes for their getters and returns the bare BMR, so it
     * must run before getSedentaryCalories and the other four getters.
     */
    public float computeCalorieLevels() {
        float altWeightKg = weightKg;
        float altHeightCm = heightCm;
        if (!weightInKg) {
            altWeightKg = AppUtils.lbToKg((int) altWeightKg);
        }
        if (!heightInCm) {
            altHeightCm = AppUtils.inchesToCm((int) altHeightCm);
        }
        float bmr = gender.equals("m") ? (((13.7516f * altWeightKg) + 66.473f) + (5.0033f * altHeightCm)) - (age * 6.755f) : (((9.5634f * altWeightKg) + 655.0955f) + (1.8496f * altHeightCm)) - (age * 4.6756f);
        this.sedentaryCalories = 1.2f * bmr;
        this.lightCalories = 1.375f * bmr;
        this.moderateCalories = 1.55f * bmr;
        this.activeCalories = 1.725f * bmr;
        this.veryActiveCalories = 1.9f * bmr;
        return bmr;
    }

    public float getMinIdealWeight() {
        float altHeightCm = heightCm;
        if (!heightInCm) {
            altHeightCm = AppUtils.inchesToCm((int) altHeightCm);
        }
        // Weight at BMI 18.5 for this height: 180 cm gives 1.8 × 1.8 × 18.5 ≈ 59.9 kg.
        float idealWeightKg = (altHeightCm / 100.0f) * ((altHeightCm / 100.0f) * 18.5f);
        // Returned in the user's weight unit; the kg value is truncated to an int before
        // conversion to pounds.
        return !weightInKg ? AppUtils.kgToLb((int) idealWeightKg) : idealWeightKg;
    }

    public float getMaxIdealWeight() {
        float altHeightCm = heightCm;
        if (!heightInCm) {
            altHeightCm = AppUtils.inchesToCm((int) altHeightCm);
        }
        // The upper bound uses BMI 24.99, so 180 cm gives about 81.0 kg.
        float idealWeightKg = (altHeightCm / 100.0f) * ((altHeightCm / 100.0f) * 24.99f);
        return !weightInKg ? AppUtils.kgToLb((int) idealWeightKg) : idealWeightKg;
    }

    /**
     * Targets the middle of the ideal range and plans a loss or gain toward it when the current
     * weight lies outside the range; otherwise it keeps the current weight at maintenance intake.
     * It reads activityLevel, so calling updateSessionLimits first, which overwrites that level,
     * changes the plan.
     */
    public void recalculatePlan() {
        float activityFactor = 1.2f;
        float maxIdealKg = getMaxIdealWeight();
        float minIdealKg = getMinIdealWeight();
        float origWeight = weightKg;
        if (!weightInKg) {
            // The ideal bounds come back in pounds for imperial users, so they and the weight are
            // turned into kg before comparing.
            maxIdealKg = AppUtils.roundToWhole(0.453592f * maxIdealKg);
            minIdealKg = AppUtils.roundToWhole(0.453592f * minIdealKg);
            origWeight = AppUtils.roundToWhole(0.453592f * origWeight);
        }
        // Example at 180 cm: (81.0 + 59.9) / 2 ≈ 70.5 kg, before roundToWhole.
        float targetWeightKg = AppUtils.roundToWhole((maxIdealKg + minIdealKg) / 2.0f);
        // Levels 1–4 map to the same multipliers as getCalorieNeeds; level 0 and unknown levels
        // keep 1.2.
        switch (activityLevel) {
            case 1:
                activityFactor = 1.375f;
                break;
            case 2:
                activityFactor = 1.55f;
                break;
            case 3:
                activityFactor = 1.725f;
                break;
            case 4:
                activityFactor = 1.9f;
                break;
            default:
                break;
        }
        int approxCalorieNeeds;
        int approxCalorieTarget;
        // Compared as truncated ints, so 81.4 kg against an 81.0 bound counts as inside the range.
        if ((int) origWeight > (int) maxIdealKg || (int) origWeight < (int) minIdealKg) {
            // Both branches compare the same two values, so at most one of them runs.
            if (targetWeightKg < origWeight) {
                planWeightChange(origWeight, targetWeightKg, caloriesForLevel((int) origWeight, activityFactor), caloriesForLevel((int) targetWeightKg, activityFactor), activityFactor);
            }
            if (targetWeightKg > origWeight) {
                approxCalorieNeeds = caloriesForLevel((int) origWeight, activityFactor);
                setTargetWeight(Math.round(targetWeightKg));
                approxCalorieTarget = caloriesForLevel((int) targetWeightKg, activityFactor);
                setTargetWeight(targetWeightKg);
                // The gain cap mirrors the loss cap: when needs at the target are more than 1000
                // kcal above current needs, the target moves to the weight whose maintenance is
                // current needs + 1000.
                if (((float) approxCalorieTarget) - ((float) approxCalorieNeeds) > 1000.0f) {
                    setTargetWeight(weightForCalories((int) (approxCalorieNeeds + 1000.0f), activityFactor));
                }
                approxCalorieTarget = (int) averageDailyDelta(origWeight, getTargetWeight(), activityFactor);
                setWeeksToGoal(weeksToTarget(origWeight, getTargetWeight(), approxCalorieTarget, activityFactor));
                setDailyCalorieTarget(Math.round(approxCalorieTarget));
            }
        } else {
            // 999 marks a weight already inside the ideal range
            // The 999 marker is stored as the weeks-to-goal value.
            setWeeksToGoal(999);
            // Inside the range the target is the current weight, and the daily target is plain
            // maintenance at the chosen activity level.
            setTargetWeight(Math.round(origWeight));
            approxCalorieTarget = caloriesForLevel(Math.round(origWeight), activityFactor);
            setDailyCalorieTarget(approxCalorieTarget);
        }
        if (getWeeksToGoal() != 999) {
            // Weight change per week in display units; for example, 10 units over 20 weeks gives
            // 0.5.
            this.progressRatio = ((float) Math.abs(getTargetWeightInUnits() - getWeight())) / getWeeksToGoal();
        }
    }

    /**
     * Sets session lengths and an activity level by age band, then stores as recommendedAmount the
     * result of AppUtils.calculateCalories for the weight in kg, the maximum duration and the
     * allowed days per week.
     */
    public void updateSessionLimits() {
        // Overwrites the user's chosen activity level: it becomes 4 below age 64 and 3 from 64 up.
        activityLevel = 4;
        int maxDaysPerWeek = 5;
        // Bands: under 17 gives 30–60 minutes on 7 days; 17–63 gives 20–45 minutes on 7 days; 64
        // and over gives 15–30 minutes on 5 days.
        if (age < 17) {
            minDuration = 30;
            maxDuration = 60;
            maxDaysPerWeek = 7;
        } else if (age < 64) {
            minDuration = 20;
            maxDuration = 45;
            maxDaysPerWeek = 7;
        } else {
            activityLevel = 3;
            minDuration = 15;
            maxDuration = 30;
        }
        int newWeightKg = weightKg;
        if (!weightInKg) {
            newWeightKg = AppUtils.roundToWhole(0.453592f * newWeightKg);
        }
        recommendedAmount = (int) AppUtils.calculateCalories(newWeightKg, maxDuration, maxDaysPerWeek);
    }

    public int getSedentaryCalories() {
        return (int) this.sedentaryCalories;
    }

    public int getLightCalories() {
        return (int) this.lightCalories;
    }

    public int getModerateCalories() {
        return (int) this.moderateCalories;
    }

    public int getActiveCalories() {
        return (int) this.activeCalories;
    }

    public int getVeryActiveCalories() {
        return (int) this.veryActiveCalories;
    }

    public int getActivityLevel() {
        return activityLevel;
    }

    public int getWeeksToGoal() {
        return weeksToGoal;
    }

    public float getProgressRatio() {
        return this.progressRatio;
    }

    /**
     * Truncates the kg target before converting, so 70.9 kg shows as 70 kg.
     */
    public int getTargetWeightInUnits() {
        return !weightInKg ? AppUtils.kgToLb((int) targetWeight) : (int) targetWeight;
    }

    public int getDailyCalorieTarget() {
        return dailyCalorieTarget;
    }

    public int getRecommendedAmount() {
        return recommendedAmount;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }
}
