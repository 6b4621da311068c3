/*
 * Exercises the passenger form validators one by one and then combined in PassengerValidator. The
 * cases pin the boundaries: eleven plain digits with both check digits right for CPF, five to
 * fifteen characters without spaces for documents, at least two alphabetic name words, and a real
 * past ddMMyyyy birth date under eighty years. The last test shows that CPF and birth date only
 * decide the result while setRouteHasInsurance is true for a passenger built with its last flag
 * set.
 */
package com.fenrelix.android.shared.validator.form;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenrelix.android.payment.passenger.Passenger;

import org.joda.time.LocalDate;
import org.junit.Test;

import java.util.Date;

public class FormValidatorsTest {

    @Test
    public void cpfNeedsElevenDigitsWithMatchingCheckDigits() {
        CpfValidator validator = new CpfValidator();

        assertTrue(validator.validate("52998224725"));
        assertTrue(validator.validate("11144477735"));
        // Altering the last digit, and in the next case the tenth, fails the check, so each check
        // digit is verified on its own.
        assertFalse(validator.validate("52998224724"));
        assertFalse(validator.validate("52998224735"));
        // Eleven repeated digits are refused.
        assertFalse(validator.validate("11111111111"));
        // Ten digits fail, and so does the punctuated form: only bare digits count.
        assertFalse(validator.validate("5299822472"));
        assertFalse(validator.validate("529.982.247-25"));
        assertFalse(validator.validate(null));
    }

    @Test
    public void documentNeedsFiveToFifteenLettersOrDigits() {
        DocumentValidator validator = new DocumentValidator();

        assertTrue(validator.validate("12345"));
        // Hyphens and dots are accepted inside a document, but spaces are not.
        assertTrue(validator.validate("MG-12.345.678"));
        // Fifteen characters is the upper bound and sixteen fails, as four fails at the lower end.
        assertTrue(validator.validate("123456789012345"));
        assertFalse(validator.validate("1234"));
        assertFalse(validator.validate("1234567890123456"));
        assertFalse(validator.validate("12 345 678"));
        assertFalse(validator.validate(null));
    }

    @Test
    public void nameNeedsFirstAndLastNames() {
        NameValidator validator = new NameValidator();

        assertTrue(validator.validate("Ana Souza"));
        // Surrounding spaces, accented letters and an apostrophe are all allowed.
        assertTrue(validator.validate("  João d'Ávila Neto "));
        assertFalse(validator.validate("Ana"));
        // A word made of digits does not count as a last name.
        assertFalse(validator.validate("Ana 2"));
        assertFalse(validator.validate(""));
        assertFalse(validator.validate(null));
    }

    @Test
    public void birthDateNeedsARealPastDayAndTheInsuranceAge() {
        BirthDateValidator validator = new BirthDateValidator();
        String tomorrow = LocalDate.now().plusDays(1).toString("ddMMyyyy");
        String eightyYearsAgo = LocalDate.now().minusYears(80).toString("ddMMyyyy");
        // One day short of eighty years, the oldest birth date still accepted.
        String almostEighty = LocalDate.now().minusYears(80).plusDays(1).toString("ddMMyyyy");

        assertTrue(validator.validate("05031990"));
        assertTrue(validator.validate(almostEighty));
        assertTrue(validator.validateFormat(eightyYearsAgo));
        // Exactly eighty years is well formed but too old for validate, while a day younger
        // passes.
        assertFalse(validator.validate(eightyYearsAgo));
        // validateFormat also refuses a day that does not exist, a future day, seven digits and a
        // birth year of 1899.
        assertFalse(validator.validateFormat("31021990"));
        assertFalse(validator.validateFormat(tomorrow));
        assertFalse(validator.validateFormat("0503199"));
        assertFalse(validator.validateFormat("05031899"));
    }

    @Test
    public void insuranceDataIsCheckedOnlyForAnInsuredPassengerOnARouteWithInsurance() {
        PassengerValidator validator = new PassengerValidator(new NameValidator(), new DocumentValidator(), new CpfValidator(), new BirthDateValidator());
        Date birthDate = new LocalDate(1990, 3, 5).toDate();
        Passenger insured = new Passenger("Ana Souza", "12345678", "52998224725", birthDate, true);
        Passenger badCpf = new Passenger("Ana Souza", "12345678", "52998224724", birthDate, true);
        Passenger noBirthDate = new Passenger("Ana Souza", "12345678", "52998224725", null, true);
        // badName has no CPF or birth date and its flag cleared, so only the one-word name makes
        // it fail.
        Passenger badName = new Passenger("Ana", "12345678", null, null, false);

        insured.setRouteHasInsurance(true);
        badCpf.setRouteHasInsurance(true);
        noBirthDate.setRouteHasInsurance(true);
        assertTrue(validator.validate(insured));
        assertFalse(validator.validate(badCpf));
        // A passenger who needs insurance data fails without a birth date, just as with a wrong
        // CPF.
        assertFalse(validator.validate(noBirthDate));
        assertFalse(validator.validate(badName));
        // Once the route has no insurance, the invalid CPF no longer matters.
        badCpf.setRouteHasInsurance(false);
        assertTrue(validator.validate(badCpf));
    }
}
