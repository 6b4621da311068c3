package com.fenrelix.android.shared.validator.form;

import org.joda.time.LocalDate;
import org.joda.time.Years;
import org.joda.time.format.DateTimeFormat;

/**
 * A birth date typed as its eight digits, "ddMMyyyy". Its format is a real day, not in the future,
 * from 1900 on; its further rule is the insurance's age limit.
 */
public class BirthDateValidator implements CustomFormValidator {

    private static final int MAXIMUM_INSURANCE_AGE = 80;

    @Override
    public boolean validateFormat(String value) {
        return parse(value) != null;
    }

    @Override
    public boolean validate(String value) {
        LocalDate birthDate = parse(value);
        return birthDate != null && Years.yearsBetween(birthDate, LocalDate.now()).getYears() < MAXIMUM_INSURANCE_AGE;
    }

    private static LocalDate parse(String value) {
        if (value == null || !value.matches("\\d{8}")) {
            return null;
        }
        try {
            LocalDate date = DateTimeFormat.forPattern("ddMMyyyy").parseLocalDate(value);
            return date.isAfter(LocalDate.now()) || date.getYear() < 1900 ? null : date;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
