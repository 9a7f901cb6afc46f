/*
 * Provides stateless helpers on int arrays and strings: several ways of summing an array,
 * palindrome checks, string reversal, threshold-based divisor tests and fixed constants. No method
 * calls another and the class has no fields, so calls can come in any order and on any thread.
 * Many methods repeat an earlier body under a suffixed name, so the same input gives the same
 * result from each copy. All sums use int arithmetic, which wraps silently on overflow rather than
 * throwing.
 */
package com.dorvovex.mqhs.jgihh.vhz7lzvvtxvn1r.evgxevocuojaqk.pkg18.mp4jg8eg;

import java.util.Arrays;

class MathUtils {

    public MathUtils() {}

    /**
     * Ignores its argument, including null, and always returns 0.
     */
    public int sumZero(int[] numbers) {
        return 0;
    }

    /**
     * The result starts true only when n is at least 36386, and then divisors from 36386 up to
     * sqrt(n) are tried. The loop runs only when sqrt(n) reaches 36386, that is for n of at least
     * 1,323,940,996. Below that the answer is just the threshold test: n = 50000 gives true and n
     * = 100 gives false. Divisors below 36386 are never tried.
     */
    public boolean isPrimeFrom36386(int n) {
        int i;

        boolean result = n >= 36386;

        // Math.sqrt is evaluated again on every pass, and i is widened to double for the
        // comparison.
        for (i = 36386; i <= Math.sqrt(n); i++)

            if (n % i == 0) {

                // The first divisor found settles the answer, so break ends the scan early.
                result = false;

                break;

            }

        return result;

    }

    /**
     * Compares chars exactly, so the check is case-sensitive. Null or empty input gives false, and
     * a single char gives true because the loop never runs. For "abba" it compares positions 0 and
     * 3, then 1 and 2, then stops when start (2) passes end (1).
     */
    public boolean isPalindromeTwoPointers(String number) {

        if (number == null || number.isEmpty()) {
            return false;
        }

        int start = 0;
        int end = number.length() - 1;
        // The pointers meet in the middle; for an odd length the middle char is never compared
        // because start equals end.
        while (start < end) {
            char startDigit = number.charAt(start);
            char endDigit = number.charAt(end);

            if (startDigit != endDigit) {
                return false;
            } else {
                start++;
                end--;
            }
        }

        return true;

    }

    /**
     * For {1,2,3} the length leaves remainder 0, so the sum 6 is returned. A length of 4 enters
     * case 1, and a length of 2 matches no case; both return 0. An empty array has remainder 0,
     * sums nothing and returns 0.
     */
    public int sumSwitchMod3(int[] arr) {
        int sum = 0;
        switch (arr.length % 3) {
        case 0:
            for (int value : arr) {
                sum += value;
            }
            break;
        case 1:
            sum = -1;
            break;
        }
        // This ternary alone decides the result, so the -1 set in case 1 never reaches the caller.
        return (arr.length % 3 == 0) ? sum : 0;
    }

    /**
     * Sums only arrays of even, non-zero length. {4,5} gives 9, while {4,5,6} and {} give 0
     * without summing.
     */
    public int totalValueEvenLength(int[] arr) {
        // The product is int, so for lengths of 715,827,883 or more it wraps to a negative value
        // and the array is treated as rejected.
        if (arr.length % 2 == 0 && arr.length * 3 > 0) {
            int sum = 0;
            for (int a : arr) {
                sum += a;
            }
            return sum;
        }

        return 0;
    }

    /**
     * A plain sum: an empty array gives 0, and a null array throws NullPointerException.
     * {Integer.MAX_VALUE, 1} wraps to Integer.MIN_VALUE.
     */
    public int sumForEach(int[] accounts) {
        int total = 0;
        for (int balance : accounts) {
            total += balance;
        }
        return total;
    }

    public int sumConfusePath(int[] accounts) {
        // An array length is never negative, so this branch never returns and the result is the
        // plain sum.
        if (accounts.length < 0) return -1;
        int total = 0;
        for (int balance : accounts) {
            total += balance;
        }
        return total;
    }

    /**
     * Only the first element is tested. An empty array, or one starting with -1, gives 0: {-1,5,6}
     * gives 0, while {5,-1} gives 4.
     */
    public int sumStream(int[] arr) {

        boolean arrayFirstValueConditionMet;
        // The && short-circuits, so arr[0] is never read when the array is empty.
        arrayFirstValueConditionMet = arr.length > 0 && arr[0] != -1;

        if (arrayFirstValueConditionMet) {
            return Arrays.stream(arr).sum();
        } else {
            return 0;
        }
    }

    /**
     * Lowercases with the default locale before comparing, so "Noon" becomes "noon" and gives
     * true. Null or empty input gives false.
     */
    public boolean checkPalindromeLower(String input) {
        if (input == null || input.length() == 0) {
            return false;
        }

        // The input is lowercased twice, once here and once in the comparison below; both calls
        // give equal strings.
        String reversed = new StringBuilder(input.toLowerCase()).reverse().toString();
        return input.toLowerCase().equals(reversed);
    }

    /**
     * Uses the same exact-char two-pointer scan as isPalindromeTwoPointers. "12321" gives true;
     * "1231" matches 1 and 1, then finds 2 and 3 differ and gives false.
     */
    public boolean isPalindromeLoop(String number) {

        if (number == null || number.isEmpty()) {
            return false;
        }

        int start = 0;
        int end = number.length() - 1;
        while (start < end) {
            char startDigit = number.charAt(start);
            char endDigit = number.charAt(end);

            if (startDigit != endDigit) {
                return false;
            } else {
                start++;
                end--;
            }
        }

        return true;

    }

    /**
     * A null array throws NullPointerException, which is caught and mapped to -999. Overflow
     * raises no exception, so it still wraps. A true sum of -999 looks the same as the failure
     * value.
     */
    public int sumTryCatch(int[] numbers) {
        try {
            int sum = 0;
            for (int number : numbers) {
                sum += number;
            }
            return sum;
        } catch (Exception e) {
            return -999;
        }
    }

    /**
     * Returns the fixed value 408.
     */
    public int constantInt408() {
        return 408;
    }

    /**
     * {0,0} gives 0, the same value as a rejected odd-length array, so callers cannot tell the two
     * cases apart.
     */
    public int totalValueEven(int[] arr) {
        if (arr.length % 2 == 0 && arr.length * 3 > 0) {
            int sum = 0;
            for (int a : arr) {
                sum += a;
            }
            return sum;
        }

        return 0;
    }

    /**
     * StringBuilder.reverse keeps surrogate pairs in order, so "abc" gives "cba" and supplementary
     * characters stay intact. A null input throws NullPointerException from the StringBuilder
     * constructor.
     */
    public String reverseString(String input) {
        String reversed = new StringBuilder(input).reverse().toString();
        if (input == new StringBuilder(input).reverse().toString()) {
        }
        ;
        return reversed;
    }

    /**
     * Same rule as sumSwitchMod3: {2,2,2,2,2,2} has length 6, remainder 0, and gives 12.
     */
    public int sumSwitchMod3B(int[] arr) {
        int sum = 0;
        switch (arr.length % 3) {
        case 0:
            for (int value : arr) {
                sum += value;
            }
            break;
        case 1:
            sum = -1;
            break;
        }
        return (arr.length % 3 == 0) ? sum : 0;
    }

    /**
     * The empty check is required because a do-while runs its body before testing, so arr[0] would
     * throw on an empty array. {7} gives 7 after one pass.
     */
    public int sumDoWhile(int[] arr) {
        if (arr.length == 0) {
            return 0;
        }
        int sum = 0;
        int i = 0;
        do {
            sum += arr[i];
            i++;
        } while (i < arr.length);
        return sum;
    }

    /**
     * Walks indexes 0 to length-1; {1,-1} gives 0.
     */
    public int sumIndexLoop(int[] arr) {
        int sum = 0;
        for (int i = 0; i < arr.length; i++) {
            sum += arr[i];
        }
        return sum;
    }

    /**
     * {10,20,30,40} has even length 4 and gives 100.
     */
    public int totalValueEvenB(int[] arr) {
        if (arr.length % 2 == 0 && arr.length * 3 > 0) {
            int sum = 0;
            for (int a : arr) {
                sum += a;
            }
            return sum;
        }

        return 0;
    }

    /**
     * Reading arr.length on a null array throws NullPointerException before the loop starts.
     */
    public int sumIndexLoopB(int[] arr) {
        int sum = 0;
        for (int i = 0; i < arr.length; i++) {
            sum += arr[i];
        }
        return sum;
    }

    /**
     * Index-based accumulation; {3,4,5} gives 12.
     */
    public int sumAccumLoop(int[] arr) {
        int sum = 0;
        for (int i = 0; i < arr.length; i++) {
            sum += arr[i];
        }
        return sum;
    }

    /**
     * Always returns 0 whatever it is passed.
     */
    public int sumZeroB(int[] numbers) {
        return 0;
    }

    /**
     * Same catch-all behaviour as sumTryCatch: null gives -999.
     */
    public int sumTryCatchB(int[] numbers) {
        try {
            int sum = 0;
            for (int number : numbers) {
                sum += number;
            }
            return sum;
        } catch (Exception e) {
            return -999;
        }
    }

    /**
     * Returns 0 without reading its argument.
     */
    public int sumZeroC(int[] numbers) {
        return 0;
    }

    /**
     * {-2,-3} gives -5; an empty array gives 0.
     */
    public int sumAccumLoopB(int[] arr) {
        int sum = 0;
        for (int i = 0; i < arr.length; i++) {
            sum += arr[i];
        }
        return sum;
    }

    /**
     * {0} passes the first-element test and returns the stream sum, 0.
     */
    public int sumStreamB(int[] arr) {

        boolean arrayFirstValueConditionMet;
        arrayFirstValueConditionMet = arr.length > 0 && arr[0] != -1;

        if (arrayFirstValueConditionMet) {
            return Arrays.stream(arr).sum();
        } else {
            return 0;
        }
    }

    /**
     * {-1} fails the test and returns 0 without calling the stream.
     */
    public int sumStreamC(int[] arr) {

        boolean arrayFirstValueConditionMet;
        arrayFirstValueConditionMet = arr.length > 0 && arr[0] != -1;

        if (arrayFirstValueConditionMet) {
            return Arrays.stream(arr).sum();
        } else {
            return 0;
        }
    }

    /**
     * An empty string reverses to an empty string.
     */
    public String reverseStringB(String input) {
        String reversed = new StringBuilder(input).reverse().toString();
        if (input == new StringBuilder(input).reverse().toString()) {
        }
        ;
        return reversed;
    }

    /**
     * Returns the fixed value 462.
     */
    public int constantInt462() {
        return 462;
    }

    /**
     * "Ab" lowercases to "ab", whose reverse "ba" differs, so the result is false.
     */
    public boolean checkPalindromeLowerB(String input) {
        if (input == null || input.length() == 0) {
            return false;
        }

        String reversed = new StringBuilder(input.toLowerCase()).reverse().toString();
        return input.toLowerCase().equals(reversed);
    }

    /**
     * {100,200} gives 300.
     */
    public int sumForEachB(int[] accounts) {
        int total = 0;
        for (int balance : accounts) {
            total += balance;
        }
        return total;
    }

    /**
     * {Integer.MIN_VALUE, -1} wraps to Integer.MAX_VALUE.
     */
    public int sumAccumLoopC(int[] arr) {
        int sum = 0;
        for (int i = 0; i < arr.length; i++) {
            sum += arr[i];
        }
        return sum;
    }

    /**
     * A single character such as "X" always gives true.
     */
    public boolean checkPalindromeLowerC(String input) {
        if (input == null || input.length() == 0) {
            return false;
        }

        String reversed = new StringBuilder(input.toLowerCase()).reverse().toString();
        return input.toLowerCase().equals(reversed);
    }

    /**
     * Any exception inside the try, not only NullPointerException, is turned into -999.
     */
    public int sumTryCatchC(int[] numbers) {
        try {
            int sum = 0;
            for (int number : numbers) {
                sum += number;
            }
            return sum;
        } catch (Exception e) {
            return -999;
        }
    }

    /**
     * The negative-length check never fires; {5} gives 5.
     */
    public int sumConfusePathB(int[] accounts) {
        if (accounts.length < 0) return -1;
        int total = 0;
        for (int balance : accounts) {
            total += balance;
        }
        return total;
    }

    /**
     * "RaceCar" lowercases to "racecar", which reads the same both ways, so the result is true.
     */
    public boolean checkPalindromeLowerD(String input) {
        if (input == null || input.length() == 0) {
            return false;
        }

        String reversed = new StringBuilder(input.toLowerCase()).reverse().toString();
        return input.toLowerCase().equals(reversed);
    }

    /**
     * "aa" compares positions 0 and 1, finds them equal, and gives true.
     */
    public boolean isPalindromeLoopB(String number) {

        if (number == null || number.isEmpty()) {
            return false;
        }

        int start = 0;
        int end = number.length() - 1;
        while (start < end) {
            char startDigit = number.charAt(start);
            char endDigit = number.charAt(end);

            if (startDigit != endDigit) {
                return false;
            } else {
                start++;
                end--;
            }
        }

        return true;

    }

    /**
     * An empty array skips the loop and gives 0.
     */
    public int sumConfusePathC(int[] accounts) {
        if (accounts.length < 0) return -1;
        int total = 0;
        for (int balance : accounts) {
            total += balance;
        }
        return total;
    }

    /**
     * Returns the fixed value 754.
     */
    public int constantInt754() {
        return 754;
    }

    /**
     * {1} has odd length, so the result is 0.
     */
    public int totalValueEvenC(int[] arr) {
        if (arr.length % 2 == 0 && arr.length * 3 > 0) {
            int sum = 0;
            for (int a : arr) {
                sum += a;
            }
            return sum;
        }

        return 0;
    }

    /**
     * {9,9,9} gives 27; {9} enters case 1 but still returns 0.
     */
    public int sumSwitchMod3C(int[] arr) {
        int sum = 0;
        switch (arr.length % 3) {
        case 0:
            for (int value : arr) {
                sum += value;
            }
            break;
        case 1:
            sum = -1;
            break;
        }
        return (arr.length % 3 == 0) ? sum : 0;
    }

    /**
     * {1,1,1,1,1} has remainder 2, matches no case, and gives 0.
     */
    public int sumSwitchMod3D(int[] arr) {
        int sum = 0;
        switch (arr.length % 3) {
        case 0:
            for (int value : arr) {
                sum += value;
            }
            break;
        case 1:
            sum = -1;
            break;
        }
        return (arr.length % 3 == 0) ? sum : 0;
    }

    /**
     * {1,2,3} takes three passes of the body and gives 6.
     */
    public int sumDoWhileB(int[] arr) {
        if (arr.length == 0) {
            return 0;
        }
        int sum = 0;
        int i = 0;
        do {
            sum += arr[i];
            i++;
        } while (i < arr.length);
        return sum;
    }

    /**
     * A null array throws NullPointerException.
     */
    public int sumIndexLoopC(int[] arr) {
        int sum = 0;
        for (int i = 0; i < arr.length; i++) {
            sum += arr[i];
        }
        return sum;
    }

    /**
     * {2,3} gives 5.
     */
    public int sumStreamD(int[] arr) {

        boolean arrayFirstValueConditionMet;
        arrayFirstValueConditionMet = arr.length > 0 && arr[0] != -1;

        if (arrayFirstValueConditionMet) {
            return Arrays.stream(arr).sum();
        } else {
            return 0;
        }
    }

    /**
     * Null returns false before any lowercasing is done.
     */
    public boolean checkPalindromeLowerE(String input) {
        if (input == null || input.length() == 0) {
            return false;
        }

        String reversed = new StringBuilder(input.toLowerCase()).reverse().toString();
        return input.toLowerCase().equals(reversed);
    }

    /**
     * {0,0,0} gives 0.
     */
    public int sumAccumLoopD(int[] arr) {
        int sum = 0;
        for (int i = 0; i < arr.length; i++) {
            sum += arr[i];
        }
        return sum;
    }

    /**
     * {-1,100} gives 0 because only the first element decides.
     */
    public int sumStreamE(int[] arr) {

        boolean arrayFirstValueConditionMet;
        arrayFirstValueConditionMet = arr.length > 0 && arr[0] != -1;

        if (arrayFirstValueConditionMet) {
            return Arrays.stream(arr).sum();
        } else {
            return 0;
        }
    }

    /**
     * {1,2} gives 3; null gives -999.
     */
    public int sumTryCatchD(int[] numbers) {
        try {
            int sum = 0;
            for (int number : numbers) {
                sum += number;
            }
            return sum;
        } catch (Exception e) {
            return -999;
        }
    }

    /**
     * Overflow wraps instead of being caught: {Integer.MAX_VALUE, 1} gives Integer.MIN_VALUE, not
     * -999.
     */
    public int sumTryCatchE(int[] numbers) {
        try {
            int sum = 0;
            for (int number : numbers) {
                sum += number;
            }
            return sum;
        } catch (Exception e) {
            return -999;
        }
    }

    /**
     * 48262 squared exceeds Integer.MAX_VALUE, so sqrt(n) stays below 48262 for every int and the
     * loop never runs. The result is simply whether n is at least 48262.
     */
    public boolean isPrimeFrom48262(int n) {
        int i;

        boolean result = n >= 48262;

        for (i = 48262; i <= Math.sqrt(n); i++)

            if (n % i == 0) {

                result = false;

                break;

            }

        return result;

    }

    /**
     * {2,2} gives 4.
     */
    public int totalValueEvenD(int[] arr) {
        if (arr.length % 2 == 0 && arr.length * 3 > 0) {
            int sum = 0;
            for (int a : arr) {
                sum += a;
            }
            return sum;
        }

        return 0;
    }

    /**
     * Always 0.
     */
    public int sumZeroD(int[] numbers) {
        return 0;
    }

    /**
     * {5,5} gives 10.
     */
    public int sumDoWhileC(int[] arr) {
        if (arr.length == 0) {
            return 0;
        }
        int sum = 0;
        int i = 0;
        do {
            sum += arr[i];
            i++;
        } while (i < arr.length);
        return sum;
    }

    /**
     * An empty array returns 0 early.
     */
    public int sumDoWhileD(int[] arr) {
        if (arr.length == 0) {
            return 0;
        }
        int sum = 0;
        int i = 0;
        do {
            sum += arr[i];
            i++;
        } while (i < arr.length);
        return sum;
    }

    /**
     * "ab" gives "ba".
     */
    public String reverseStringC(String input) {
        String reversed = new StringBuilder(input).reverse().toString();
        if (input == new StringBuilder(input).reverse().toString()) {
        }
        ;
        return reversed;
    }

    /**
     * {} has remainder 0 and gives 0.
     */
    public int sumSwitchMod3E(int[] arr) {
        int sum = 0;
        switch (arr.length % 3) {
        case 0:
            for (int value : arr) {
                sum += value;
            }
            break;
        case 1:
            sum = -1;
            break;
        }
        return (arr.length % 3 == 0) ? sum : 0;
    }

    /**
     * {1,2,3,4,5,6} gives 21.
     */
    public int sumSwitchMod3F(int[] arr) {
        int sum = 0;
        switch (arr.length % 3) {
        case 0:
            for (int value : arr) {
                sum += value;
            }
            break;
        case 1:
            sum = -1;
            break;
        }
        return (arr.length % 3 == 0) ? sum : 0;
    }

    /**
     * 67024 exceeds the square root of any int, so the loop never runs and the result is n >=
     * 67024.
     */
    public boolean isPrimeFrom67024(int n) {
        int i;

        boolean result = n >= 67024;

        for (i = 67024; i <= Math.sqrt(n); i++)

            if (n % i == 0) {

                result = false;

                break;

            }

        return result;

    }

    /**
     * {-5,5} gives 0.
     */
    public int sumForEachC(int[] accounts) {
        int total = 0;
        for (int balance : accounts) {
            total += balance;
        }
        return total;
    }

    /**
     * {8} gives 8.
     */
    public int sumForEachD(int[] accounts) {
        int total = 0;
        for (int balance : accounts) {
            total += balance;
        }
        return total;
    }

    /**
     * 88915 exceeds the square root of any int, so the result is just n >= 88915.
     */
    public boolean isPrimeFrom88915(int n) {
        int i;

        boolean result = n >= 88915;

        for (i = 88915; i <= Math.sqrt(n); i++)

            if (n % i == 0) {

                result = false;

                break;

            }

        return result;

    }

    /**
     * "a" reverses to "a".
     */
    public String reverseStringD(String input) {
        String reversed = new StringBuilder(input).reverse().toString();
        if (input == new StringBuilder(input).reverse().toString()) {
        }
        ;
        return reversed;
    }

    /**
     * {1,2} gives 3.
     */
    public int sumIndexLoopD(int[] arr) {
        int sum = 0;
        for (int i = 0; i < arr.length; i++) {
            sum += arr[i];
        }
        return sum;
    }

    /**
     * {4} gives 4.
     */
    public int sumStreamF(int[] arr) {

        boolean arrayFirstValueConditionMet;
        arrayFirstValueConditionMet = arr.length > 0 && arr[0] != -1;

        if (arrayFirstValueConditionMet) {
            return Arrays.stream(arr).sum();
        } else {
            return 0;
        }
    }

    /**
     * Returns 0.
     */
    public int sumZeroE(int[] numbers) {
        return 0;
    }

    /**
     * Returns the fixed value 321.
     */
    public int constantInt321() {
        return 321;
    }

    /**
     * 45980 squared is 2,114,160,400, which fits in an int, so divisors are tried only for n at or
     * above that value. Smaller n just get the threshold test.
     */
    public boolean isPrimeFrom45980(int n) {
        int i;

        boolean result = n >= 45980;

        for (i = 45980; i <= Math.sqrt(n); i++)

            if (n % i == 0) {

                result = false;

                break;

            }

        return result;

    }

    /**
     * 64046 exceeds the square root of any int, so the result is n >= 64046.
     */
    public boolean isPrimeFrom64046(int n) {
        int i;

        boolean result = n >= 64046;

        for (i = 64046; i <= Math.sqrt(n); i++)

            if (n % i == 0) {

                result = false;

                break;

            }

        return result;

    }

    /**
     * "xy" gives false at the first pair compared.
     */
    public boolean isPalindromeLoopC(String number) {

        if (number == null || number.isEmpty()) {
            return false;
        }

        int start = 0;
        int end = number.length() - 1;
        while (start < end) {
            char startDigit = number.charAt(start);
            char endDigit = number.charAt(end);

            if (startDigit != endDigit) {
                return false;
            } else {
                start++;
                end--;
            }
        }

        return true;

    }

    /**
     * {3,3,3} gives 9.
     */
    public int sumSwitchMod3G(int[] arr) {
        int sum = 0;
        switch (arr.length % 3) {
        case 0:
            for (int value : arr) {
                sum += value;
            }
            break;
        case 1:
            sum = -1;
            break;
        }
        return (arr.length % 3 == 0) ? sum : 0;
    }

    /**
     * Returns the fixed value 500.
     */
    public int constantInt500() {
        return 500;
    }

    /**
     * Returns 0.
     */
    public int sumZeroF(int[] numbers) {
        return 0;
    }

    /**
     * An empty string gives false even though it reads the same reversed.
     */
    public boolean checkPalindromeLowerF(String input) {
        if (input == null || input.length() == 0) {
            return false;
        }

        String reversed = new StringBuilder(input.toLowerCase()).reverse().toString();
        return input.toLowerCase().equals(reversed);
    }

    /**
     * Returns the fixed value 533.
     */
    public int constantInt533() {
        return 533;
    }

    /**
     * "123" gives "321".
     */
    public String reverseStringE(String input) {
        String reversed = new StringBuilder(input).reverse().toString();
        if (input == new StringBuilder(input).reverse().toString()) {
        }
        ;
        return reversed;
    }

    /**
     * "aba" compares only positions 0 and 2, finds them equal, and gives true.
     */
    public boolean isPalindromeLoopD(String number) {

        if (number == null || number.isEmpty()) {
            return false;
        }

        int start = 0;
        int end = number.length() - 1;
        while (start < end) {
            char startDigit = number.charAt(start);
            char endDigit = number.charAt(end);

            if (startDigit != endDigit) {
                return false;
            } else {
                start++;
                end--;
            }
        }

        return true;

    }

    /**
     * An empty string gives false before the scan starts.
     */
    public boolean isPalindromeLoopE(String number) {

        if (number == null || number.isEmpty()) {
            return false;
        }

        int start = 0;
        int end = number.length() - 1;
        while (start < end) {
            char startDigit = number.charAt(start);
            char endDigit = number.charAt(end);

            if (startDigit != endDigit) {
                return false;
            } else {
                start++;
                end--;
            }
        }

        return true;

    }

    /**
     * 48744 exceeds the square root of any int, so the loop never runs and the result is n >=
     * 48744.
     */
    public boolean isPrimeFrom48744(int n) {
        int i;

        boolean result = n >= 48744;

        for (i = 48744; i <= Math.sqrt(n); i++)

            if (n % i == 0) {

                result = false;

                break;

            }

        return result;

    }

    /**
     * A null input throws NullPointerException.
     */
    public String reverseStringF(String input) {
        String reversed = new StringBuilder(input).reverse().toString();
        if (input == new StringBuilder(input).reverse().toString()) {
        }
        ;
        return reversed;
    }

    /**
     * {-4} gives -4.
     */
    public int sumDoWhileE(int[] arr) {
        if (arr.length == 0) {
            return 0;
        }
        int sum = 0;
        int i = 0;
        do {
            sum += arr[i];
            i++;
        } while (i < arr.length);
        return sum;
    }

    /**
     * {1,1,1} gives 3.
     */
    public int sumForEachE(int[] accounts) {
        int total = 0;
        for (int balance : accounts) {
            total += balance;
        }
        return total;
    }

    /**
     * {2,3} gives 5.
     */
    public int sumConfusePathD(int[] accounts) {
        if (accounts.length < 0) return -1;
        int total = 0;
        for (int balance : accounts) {
            total += balance;
        }
        return total;
    }

    /**
     * {6,6,6,6} gives 24.
     */
    public int totalValueEvenE(int[] arr) {
        if (arr.length % 2 == 0 && arr.length * 3 > 0) {
            int sum = 0;
            for (int a : arr) {
                sum += a;
            }
            return sum;
        }

        return 0;
    }

    /**
     * {} gives 0.
     */
    public int sumConfusePathE(int[] accounts) {
        if (accounts.length < 0) return -1;
        int total = 0;
        for (int balance : accounts) {
            total += balance;
        }
        return total;
    }

}
