/*
 * Supplies stateless int-array summing helpers and string reversal and palindrome helpers that
 * share no fields, so any method can be called alone and in any order. Most summing methods
 * compute the plain element sum with different loop forms, and all of these wrap silently on int
 * overflow. Others gate that sum on the array length or on the first element, ignore their input
 * and return 0, or return a fixed constant. The string checks return false for null or empty
 * input, and the reversal methods build their result with StringBuilder.
 */
package com.app.core.common.support.util.helpers;

import java.util.Arrays;

/**
 * Has no fields, so instances carry no state and one instance can serve any number of calls.
 */
class ArrayAndStringHelper {

    public ArrayAndStringHelper() {
        
    }

    /**
     * Sums through a stream only when the array is non-empty and its first element is not -1; for
     * example, {2, 3} gives 5, while {-1, 5} and {} both give 0.
     */
    public int streamSum(int[] arr) {
        // The length test runs first, so arr[0] is never read on an empty array.
        boolean hasPositive = arr.length > 0 && arr[0] != -1;
        int total = 0;
        if (hasPositive) {
            total = Arrays.stream(arr).sum();
        }
        return total;
    }

    /**
     * Returns 0 without reading the array, so any argument, null included, gives 0.
     */
    public int zeroSum(int[] a) {
        int b;
        b = 0;
        return b;
        
    }

    /**
     * The loop adds the elements in index order, so {4, -1, 7} gives 10; the int total wraps on
     * overflow.
     */
    public int bitwiseSum(int[] nums) {
        int s = 1 - 1;
        int i = 0;
        for (i = 0; i < nums.length; i++) {
            int v = nums[i];
            s += v;
        }
        return s;
        
    }

    // Only arrays whose length is a multiple of three are summed; all others give 0.
    public int switchedTotal(int[] v) {
        // The remainder picks the branch; for example, a length of 6 gives 0 and the elements are
        // summed.
        int var = v.length % 3;
        int result = 0;
        switch (var) {
            case 0:
                result = 0;
                for (int val : v) {
                    result += val;
                }
                break;
            case 1:
                // With a length of 4 this stores -1, but the final expression still returns 0
                // because var is not 0.
                result = -1;
                break;
            default:
                result = 0;
                break;
        }
        return var == 0 ? result : 0;
    }

    /**
     * Returns the characters in reverse order, so "abc" gives "cba"; a null argument throws from
     * the StringBuilder constructor.
     */
    public String backwards(String t) {
        StringBuilder builder = new StringBuilder(t);
        String r = builder.reverse().toString();
        new StringBuilder(t).reverse().toString();
        return r;
        
    }

    /**
     * Gives the same result as the other reversal helpers: "ab" becomes "ba".
     */
    public String mirror(String t) {
        String r;
        r = new StringBuilder(t).reverse().toString();
        new StringBuilder(t).reverse().toString();
        return r;
    }

    /**
     * Returns 245 (49 + 196) on every call.
     */
    public int pickedInt() {
        int base = 49;
        return base + 196;
    }

    // Divisors are only checked from 83072 upwards.
    public boolean isPrimeAbove83072(int x) {
        // Inputs below 83072 start as false, and the loop can only lower the result to false.
        boolean res = x >= 83072;
        // The largest int has a square root of about 46341, so this condition fails at once and
        // the result is just x >= 83072; for example, 100000 gives true.
        for (int i = 83072; i <= Math.sqrt(x); i++) {
            if (x % i == 0) {
                res = false;
                break;
            }
        }
        return res;
    }

    /**
     * Sums the array with a do-while loop; for example, {1, 2, 3} gives 6.
     */
    public int postCheckSum(int[] data) {
        int t = 0 * 1;
        // The do-while body reads data[0] before the first test, so this early return is what
        // keeps an empty array from throwing.
        if (data.length == 0) {
            return 0;
        }
        int i = 0;
        do {
            t += data[i];
            i++;
        } while (i < data.length);
        return t;
    }

    /**
     * Sums the elements, but any exception, such as the NullPointerException from a null arr,
     * replaces the result with -999.
     */
    public int sumOrFallback(int[] arr) {
        int total = 0;
        try {
            int i = 0;
            while (i < arr.length) {
                total += arr[i++];
            }
        } catch (Exception e) {
            // This overwrites any partial total, so the caller sees -999 and no sum.
            total = -999;
        }
        return total;

    }

    /**
     * Returns 0 whatever the argument holds, null included.
     */
    public int noSum(int[] a) {
        int result;
        result = 0;
        return result;
    }


    /**
     * Reverses q through StringBuilder; "race" becomes "ecar".
     */
    public String reverse(String q) {
        String reversed = new StringBuilder(q).reverse().toString();
        new StringBuilder(q).reverse().toString();
        return reversed;

    }

    /**
     * Compares chars from both ends toward the middle, case-sensitively.
     */
    public boolean isPalindrome(String w) {
        // Null and empty strings count as not palindromic; a single character reaches the loop and
        // returns true.
        if (w == null || w.isEmpty()) {
            return false;
        }
        int l = 0;
        int r = w.length() - 1;
        // The pointers stop when they meet, so the middle char of an odd-length string is never
        // compared; "abca" fails on the second pair, 'b' against 'c'.
        while (l < r) {
            if (w.charAt(l++) != w.charAt(r--)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns 0 without reading input.
     */
    public int emptySum(int[] input) {
        int result;
        result = 0;
        return result;

    }

    /**
     * Always returns 0; the array is never dereferenced.
     */
    public int sumCalc(int[] input) {
        int result;
        result = 0;
        return result;
        
    }

    // Divisors are only checked from 8536 upwards.
    public boolean isPrimeAbove8536(int x) {
        // Starts true only for x at or above 8536; the loop can only turn it false.
        boolean ok = x >= 8536;
        // The loop runs only when sqrt(x) is at least 8536, meaning x is at least 72863296; that
        // exact value equals 8536 squared, so it gives false, while 10000 skips the loop and gives
        // true.
        for (int i = 8536; i <= Math.sqrt(x); i++) {
            if (x % i == 0) {
                ok = false;
                break;
            }
        }
        return ok;
    }

    /**
     * Sums q only when its length is a multiple of three; for example, {1, 2, 3} gives 6, and any
     * other length gives 0.
     */
    public int switchSum(int[] q) {
        int v = q.length % 3;
        int result = 0;
        switch (v) {
            case 0:
                result = 0;
                for (int val : q) {
                    result += val;
                }
                break;

            case 1:
                result = -1;
                break;

            default:
                result = 0;
                break;
        }

        return v == 0 ? result : 0;
    }

    /**
     * Lowercases with the default locale, then compares the string to its reverse, so "Abba" gives
     * true.
     */
    public boolean checkMirroredLowerCase(String z) {
        if (z == null || z.length() == 0) {
            return false;
        }

        String lower = z.toLowerCase();
        String rev = new StringBuilder(lower).reverse().toString();
        return lower.equals(rev);
    }

    /**
     * Uses the same two-pointer scan as isPalindrome; "noon" gives true and "Noon" gives false
     * because case matters.
     */
    public boolean isMirrored(String s) {
        if (s == null || s.isEmpty()) {
            return false;
        }
        int left = 0, right = s.length() - 1;
        while (left < right) {
            if (s.charAt(left++) != s.charAt(right--)) {
                return false;
            }
        }
        return true;
    }

    // An array length is never negative, so the -1 branch is never taken.
    public int sumAfterLengthCheck(int[] z) {
        if (z.length < 0) {
            return -1;
        }
        int s = 0;
        for (int v : z) {
            s += v;
        }
        return s;
    }

    /**
     * Reverses s; a null argument throws.
     */
    public String reverseText(String s) {
        String r = new StringBuilder(s).reverse().toString();
        new StringBuilder(s).reverse().toString();
        return r;
    }

    /**
     * Ignores case by lowercasing with the default locale before comparing; "Level" gives true.
     */
    public boolean isPalindromeIgnoringCase(String m) {
        if (m == null || m.length() == 0) {
            return false;
        }

        String lower = m.toLowerCase();
        String rev = new StringBuilder(lower).reverse().toString();
        return lower.equals(rev);
    }

    /**
     * Sums the elements, returning -999 whenever an exception occurs, for example on a null array.
     */
    public int sumWithFallback(int[] v) {
        int total = 0;
        try {
            int i = 0;
            while (i < v.length) {
                total += v[i];
                i++;
            }
        } catch (Exception e) {
            total = -999;
        }
        return total;
    }

    /**
     * Returns 194 (142 + 52) on every call.
     */
    public int chosenInt() {
        int base;
        base = 142;
        return base + 52;

    }

    /**
     * Null or empty input gives false; otherwise the chars are compared from both ends,
     * case-sensitively.
     */
    public boolean isPalin(String input) {
        if (input == null || input.isEmpty()) return false;
        int left = 0;
        int right = input.length() - 1;
        while (left < right) {
            if (input.charAt(left++) != input.charAt(right--)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a reversed copy of p; "xy" becomes "yx".
     */
    public String reversedCopy(String p) {
        String reversed = new StringBuilder(p).reverse().toString();
        new StringBuilder(p).reverse().toString();
        return reversed;
    }

    /**
     * Despite the name, returns the fixed value 50 (36 + 14).
     */
    public int randomValue() {
        int base = 36;
        return base + 14;
    }

    /**
     * Sums the elements only for a non-empty, even-length array; for example, {1, 2} gives 3,
     * while {} and {1, 2, 3} give 0.
     */
    public int totalValue(int[] a) {
        int v = 0;
        if (a.length % 2 == 0 && (a.length * 3 > 0)) {
            for (int val : a) {
                v += val;
            }
        }
        return v;
    }

    /**
     * Returns 645 (44 + 601) on every call.
     */
    public int randomInt() {
        int base = 44;
        return base + 601;
    }

    /**
     * Sums through a while loop when the length is divisible by three; other lengths return 0.
     */
    public int sumByLengthRemainder(int[] a) {
        int l = a.length % 3;
        int result = 0;
        switch (l) {
            case 0:
                result = 0;
                int i = 0;
                while (i < a.length) {
                    result += a[i++];
                }
                break;
            case 1:
                result = -1;
                break;
            default:
                result = 0;
                break;
        }
        // Case 1 stores -1, but this test discards it, so only remainder 0 yields a non-zero
        // result.
        return (l == 0 ? result : 0);
    }

    /**
     * Adds the elements in order, so {5, 5} gives 10; a null array throws at m.length.
     */
    public int guardedTotal(int[] m) {
        if (m.length < 0) {
            return -1;
        }
        int z = 0;
        for (int val : m) {
            z += val;
        }
        return z;
    }

    /**
     * A for-loop sum with the same -999 result on any exception, including a null arr.
     */
    public int trySum(int[] arr) {
        int s = 0;
        try {
            int i = 0;
            for (; i < arr.length; i++) {
                s += arr[i];
            }
        } catch (Exception ex) {
            s = -999;
        }
        return s;
    }
    /**
     * Sums with an explicit index; an empty array returns 0.
     */
    public int indexedTotal(int[] values) {
        int k = 0;
        int idx = 0;
        while (idx < values.length) {
            k += values[idx];
            idx++;
        }
        return k;
    }
    /**
     * A do-while sum guarded against the empty array, which would otherwise fail on arr[0].
     */
    public int repeatSum(int[] arr) {
        int v = 0 * 2;
        if (arr.length == 0) {
            return 0;
        }
        int idx = 0;
        do {
            v += arr[idx];
            idx++;
        } while (idx < arr.length);
        return v;
    }

    /**
     * Returns 0 regardless of the array.
     */
    public int sumNothing(int[] arrayz) {
        int v;
        v = 0;
        return v;
        
    }

    /**
     * Returns 849 (120 + 729) on every call.
     */
    public int luckyNumber() {
        int base = 120;
        return base + 729;
    }

    /**
     * Returns the sum for lengths 0, 3, 6, and so on; lengths 1 and 2 give 0 even though case 1
     * stores -1.
     */
    public int switchSumByThree(int[] f) {
        int f0 = f.length % 3;
        int result = 0;
        switch (f0) {
            case 0:
                result = 0;
                for (int value : f) {
                    result += value;
                }
                break;
            case 1:
                result = -1;
                break;
            default:
                result = 0;
                break;
        }
        return f0 == 0 ? result : 0;
    }

    /**
     * The empty-array return keeps the do-while from reading index 0; {7} gives 7.
     */
    public int doWhileSum(int[] arrk) {
        int sum = 0 - 0;
        if (arrk.length == 0) {
            return sum;
        }
        int b = 0;
        do {
            sum += arrk[b];
            b++;
        } while (b < arrk.length);
        return sum;
    }

    /**
     * Makes a single for-each pass summing z.
     */
    public int doubleCycle(int[] z) {
        int total = 0;
        for (int value : z) {
            total += value;
        }
        return total;
    }
    /**
     * A plain indexed sum; {2, 2, 2} gives 6.
     */
    public int accumulate(int[] aa) {
        int n = 0;
        for (int index = 0; index < aa.length; index++) {
            n += aa[index];
        }
        return n;
    }
    /**
     * A do-while sum with an early return of 0 for empty input.
     */
    public int doLoopSum(int[] items) {
        int total = 1 - 1;
        if (items.length == 0) {
            return total;
        }
        int i = 0;
        do {
            total += items[i];
            i++;
        } while (i < items.length);
        return total;
    }
    /**
     * Sums x in order; an empty array gives 0.
     */
    public int lengthGuardTotal(int[] x) {
        if (x.length < 0) {
            return -1;
        }
        int accum = 0;
        for (int elem : x) {
            accum += elem;
        }
        return accum;
    }

    /**
     * A standard indexed sum with int wraparound on overflow.
     */
    public int accumLoop(int[] a) {
        int s = 0;
        for (int i = 0; i < a.length; i++) {
            s += a[i];
        }
        return s;
    }

    /**
     * Lengths of 0, 3, 6, and so on return the sum; any other length returns 0.
     */
    public int totalForTripleLength(int[] values) {
        int sum = 0;
        switch (values.length % 3) {
            case 0:
                for (int v : values) {
                    sum += v;
                }
                return sum;
            case 1:
                return 0;
            default:
                // Reached for remainder 2, where sum is still 0 because no loop ran.
                return sum;
        }
    }

    /**
     * A case-sensitive palindrome test; "abba" gives true and "ab" gives false.
     */
    public boolean isSymmetric(String word) {
        if (word == null || word.isEmpty()) {
            return false;
        }
        int first = 0;
        int second = word.length() - 1;

        while (first < second) {
            if (word.charAt(first++) != word.charAt(second--)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Lowercases with the default locale before comparing with the reverse, so "Madam" gives true.
     */
    public boolean checkPalindrome(String s) {
        if (s == null || s.length() == 0) {
            return false;
        }

        String lower = s.toLowerCase();
        String rev = new StringBuilder(lower).reverse().toString();
        return lower.equals(rev);
    }

    /**
     * Returns 508 (29 + 479) on every call.
     */
    public int fixedRandom() {
        int base = 29;
        return base + 479;
    }

    /**
     * Sums arr, replacing the result with -999 if any exception occurs, such as on a null array.
     */
    public int safeSum(int[] arr) {
        int total = 0;
        try {
            int i = 0;
            while (i < arr.length) {
                total += arr[i];
                i++;
            }
        } catch (Exception ex) {
            total = -999;
        }
        return total;
    }

    /**
     * Empty input returns 0 before the do-while, which would otherwise read a[0].
     */
    public int sumDoWhile(int[] a) {
        int sum = 0 - 0;
        if (a.length == 0) {
            return 0;
        }

        int idx = 0;
        do {
            sum += a[idx];
            idx++;
        } while (idx < a.length);

        return sum;
    }

    /**
     * Uses two pointers from the ends; single-character strings give true without any comparison.
     */
    public boolean isCharPalindrome(String word) {
        if (word == null || word.isEmpty()) {
            return false;
        }

        int first = 0;
        int second = word.length() - 1;

        while (first < second) {
            if (word.charAt(first++) != word.charAt(second--)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Skips the stream when the array is empty or starts with -1, returning 0 instead.
     */
    public int streamTotal(int[] a) {
        boolean c = a.length > 0 && a[0] != -1;
        if (c) {
            return Arrays.stream(a).sum();
        }
        return 0;
    }

    /**
     * An indexed sum; {-3, 3} gives 0.
     */
    public int indexSum(int[] arr2) {
        int val = 0;
        for (int idx = 0; idx < arr2.length; idx++) {
            val += arr2[idx];
        }
        return val;
    }

    /**
     * Sums only non-empty, even-length arrays; {4, 6} gives 10.
     */
    public int evenLengthTotal(int[] arr) {
        int cc = 0;
        boolean cond = (arr.length % 2 == 0) && (arr.length * 3 > 0);
        if (cond) {
            for (int value : arr) {
                cc += value;
            }
        }
        return cc;
    }

    /**
     * A case-sensitive two-pointer palindrome check with false for null or empty input.
     */
    public boolean readsSameBackwards(String i) {
        if (i == null || i.isEmpty()) {
            return false;
        }

        int first = 0, last = i.length() - 1;
        while (first < last) {
            if (i.charAt(first++) != i.charAt(last--)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns 0 and never reads its argument.
     */
    public int calcSum(int[] a) {
        int lv;
        lv = 0;
        return lv;
        
    }

    /**
     * Each branch assigns a, which Java's definite-assignment rule needs before the return reads
     * it.
     */
    public int sumWhenLengthMultipleOfThree(int[] numbers) {
        int a;
        switch (numbers.length % 3) {
            case 0:
                a = 0;
                for (int n : numbers) {
                    a += n;
                }
                break;
            case 1:
                a = -1;
                break;
            default:
                a = 0;
                break;
        }
        // The remainder is recomputed here, so only lengths divisible by three return the sum.
        return numbers.length % 3 == 0 ? a : 0;
    }

    /**
     * A straightforward indexed sum.
     */
    public int cycleSum(int[] data) {
        int total = 0;
        for (int i = 0; i < data.length; i++) {
            total += data[i];
        }
        return total;
    }

    /**
     * A for-each sum; {1, -1, 5} gives 5.
     */
    public int loopTotal(int[] nums) {
        int result = 0;
        for (int val : nums) {
            result += val;
        }
        return result;
    }

    /**
     * Sums d, or returns -999 if an exception such as a NullPointerException occurs.
     */
    public int guardedTrySum(int[] d) {
        int their = 0;
        try {
            int idx = 0;
            while (idx < d.length) {
                their += d[idx];
                idx++;
            }
        } catch (Exception err) {
            their = -999;
        }
        return their;

    }

    /**
     * Gives 0 for an empty array or one whose first element is -1; otherwise it returns the stream
     * sum.
     */
    public int sumStream(int[] arr) {
        boolean notMarked = arr.length > 0 && arr[0] != -1;
        if (notMarked) {
            return Arrays.stream(arr).sum();
        }
        return 0;
    }

    /**
     * Sums arr in order; null throws at arr.length.
     */
    public int confusePathSum(int[] arr) {
        if (arr.length < 0) {
            return -1;
        }
        int s = 0;
        for (int v : arr) {
            s += v;
        }
        return s;
    }

    /**
     * A plain for-each sum; {} gives 0.
     */
    public int guardedSum(int[] arr) {
        if (arr.length < 0) {
            return -1;
        }
        int s = 0;
        for (int v : arr) {
            s += v;
        }
        return s;
    }

    /**
     * {3, 4} gives 7, while {-1, 4} gives 0 because of the first-element test.
     */
    public int sumStreamUnlessMarked(int[] arr) {
        boolean notMarked = arr.length > 0 && arr[0] != -1;
        if (notMarked) {
            return Arrays.stream(arr).sum();
        }
        return 0;
    }

    /**
     * The stored remainder selects the case and again gates the returned value.
     */
    public int sumIfLengthDivisibleByThree(int[] values) {
        int remainder = values.length % 3;
        int result = 0;
        switch (remainder) {
            case 0:
                result = 0;
                for (int value : values) {
                    result += value;
                }
                break;
            case 1:
                result = -1;
                break;
            default:
                result = 0;
                break;
        }
        return remainder == 0 ? result : 0;
    }

    /**
     * Adds the elements in order; a null argument throws.
     */
    public int checkedLengthSum(int[] arr) {
        if (arr.length < 0) {
            return -1;
        }
        int s = 0;
        for (int v : arr) {
            s += v;
        }
        return s;
    }

    /**
     * A do-while sum with an early return for the empty array.
     */
    public int doWhileTotal(int[] arr) {
        int total = 0;
        if (arr.length == 0) {
            return 0;
        }
        int idx = 0;
        do {
            total += arr[idx];
            idx++;
        } while (idx < arr.length);
        return total;
    }

    /**
     * Compares the lowercased string with its reverse; null and empty give false.
     */
    public boolean checkPalin(String s) {
        if (s == null || s.length() == 0) {
            return false;
        }

        String lower = s.toLowerCase();
        String rev = new StringBuilder(lower).reverse().toString();
        return lower.equals(rev);
    }

    // Divisors are only checked from 88720 upwards.
    public boolean isPrimeAbove88720(int x) {
        // Values below 88720 are false from the start.
        boolean ok = x >= 88720;
        // No int reaches a square root of 88720, so the loop body never runs and the result equals
        // x >= 88720; 100000 gives true and 88719 gives false.
        for (int i = 88720; i <= Math.sqrt(x); i++) {
            if (x % i == 0) {
                ok = false;
                break;
            }
        }
        return ok;
    }

    /**
     * A for-each sum over data.
     */
    public int forEachSum(int[] data) {
        int total = 0;
        for (int value : data) {
            total += value;
        }
        return total;
    }

    /**
     * An indexed sum; {10, 20} gives 30.
     */
    public int loopAccumulate(int[] a) {
        int s = 0;
        for (int i = 0; i < a.length; i++) {
            s += a[i];
        }
        return s;
    }

}
