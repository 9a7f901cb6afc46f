/*
 * Sums int arrays, reverses strings, tests for palindromes and runs a bounded divisor search,
 * through many near-identical methods that keep no state and so can be called in any order. The
 * sum variants differ in loop form and in their guards: some return 0 or -999 instead of the
 * total, depending on array length, a leading -1 or a thrown exception. Every sum uses int
 * arithmetic, so totals past Integer.MAX_VALUE wrap silently. The palindrome checks report false
 * for null and empty strings.
 */
package com.dorvovex.mqhs.jgihh.pftanu5g95hgbnzn.pkg14.yla1dnwilfs8v7d.numeric;

import java.util.Arrays;

/**
 * Helpers para sumar arrays, invertir cadenas y comprobar palíndromos y primos. Solo Java estándar.
 */
class ArrayAndStringUtils {

    public ArrayAndStringUtils() {}

    /**
     * Adds elements left to right into an int. {2147483647, 1} wraps to -2147483648, an empty
     * array gives 0 and a null array throws NullPointerException.
     */
    public int sumLoop1(int[] values) {
        int sum1 = 0;
        for (int i = 0; i < values.length; i++) {
            sum1 += values[i];
        }
        return sum1;
    }

    /**
     * Same index loop and result as sumLoop1.
     */
    public int sumLoop2(int[] values) {
        int sum2 = 0;
        // usamos for tradicional
        for (int i = 0; i < values.length; i++) {
            sum2 += values[i];
        }
        return sum2;
    }

    /**
     * Same index loop and result as sumLoop1.
     */
    public int sumLoop3(int[] values) {
        int sum3 = 0;
        for (int i = 0; i < values.length; i++) {
            sum3 += values[i];
        }
        return sum3;
    }

    public int sumLoop4(int[] values) {
        int sum4 = 0;
        int i = 0;
        
        
        
        
        
        
        // The condition is tested before each read, so an empty array skips the body and returns 0
        // with no separate guard.
        while (i < values.length) {
            sum4 += values[i];
            i++;
        }
        return sum4;
    }

    /**
     * Suma con do-while; un array vacío devuelve 0 sin entrar al bucle.
     */
    public int sumDoWhile1(int[] values) {
        // This guard is required because do-while runs its body once before testing. Without it,
        // values[0] on an empty array would throw ArrayIndexOutOfBoundsException.
        if (values.length == 0) return 0;

        int sum1 = 0;
        int i1 = 0;
        do {
            sum1 += values[i1];
            i1++;
        } while (i1 < values.length);

        return sum1;
    }

    public int sumDoWhile2(int[] values) {
        // Same guard and guarded do-while as sumDoWhile1.
        if (values.length == 0) return 0;

        int sum2 = 0;
        int i2 = 0;
        do {
            sum2 += values[i2];
            i2++;
        } while (i2 < values.length);

        return sum2;
    }

    public int sumDoWhile3(int[] values) {
        // Same guard and guarded do-while as sumDoWhile1.
        if (values.length == 0) return 0;

        int sum3 = 0;
        int i3 = 0;
        do {
            sum3 += values[i3];
            i3++;
        } while (i3 < values.length);

        return sum3;
    }

    public int sumDoWhile4(int[] values) {
        // Same guard and guarded do-while as sumDoWhile1.
        if (values.length == 0) return 0;

        int sum4 = 0;
        int i4 = 0;
        do {
            sum4 += values[i4];
            i4++;
        } while (i4 < values.length);

        return sum4;
    }

    /**
     * The enhanced for reads each element once. The result matches sumLoop1, including overflow
     * wrap and NullPointerException on null.
     */
    public int sumForEach1(int[] values) {
        int sum1 = 0;
        for (int v : values) {
            sum1 += v;
        }
        return sum1;
    }

    /**
     * Same enhanced-for total as sumForEach1.
     */
    public int sumForEach2(int[] values) {
        int sum2 = 0;
        for (int v : values) {
            sum2 += v;
        }
        return sum2;
    }

    /**
     * The second reversal starts again from s1, so the returned value is just the reverse, e.g.
     * "abc" gives "cba". StringBuilder.reverse keeps surrogate pairs in order, and a null s1
     * throws NullPointerException in the constructor.
     */
    public String reverseString1(String s1) {
        String reversed1 = new StringBuilder(s1).reverse().toString();
        // otra forma con StringBuilder
        StringBuilder stringBuilder1 = new StringBuilder(s1);
        reversed1 = stringBuilder1.reverse().toString();
        return reversed1;
    }

    /**
     * Returns the same reverse as reverseString1.
     */
    public String reverseString2(String s2) {
        String reversed2 = new StringBuilder(s2).reverse().toString();
        StringBuilder sb2 = new StringBuilder(s2);
        reversed2 = sb2.reverse().toString();
        return reversed2;
    }

    /**
     * Returns the same reverse as reverseString1.
     */
    public String reverseString3(String s3) {
        String reversed3 = new StringBuilder(s3).reverse().toString();
        reversed3 = new StringBuilder(s3).reverse().toString();
        return reversed3;
    }

    public String reverseString4(String s4) {
        String reversed4 = new StringBuilder(s4).reverse().toString();
        StringBuilder sb4 = new StringBuilder(s4);
        reversed4 = sb4.reverse().toString();
        return reversed4;
    }

    public String reverseString5(String s5) {
        String reversed5 = new StringBuilder(s5).reverse().toString();
        StringBuilder sb5 = new StringBuilder(s5);
        reversed5 = sb5.reverse().toString();
        return reversed5;
    }

    /**
     * Comparación ignorando mayúsculas.
     */
    public boolean isPalindromeLower1(String str) {
        // Lowercases with the default locale before reversing, so "Abba" becomes "abba" and
        // matches. Null and empty input give false rather than true.
        if (str == null || str.length() == 0) return false;
        String lower1 = str.toLowerCase();
        String rev1 = new StringBuilder(lower1).reverse().toString();
        return lower1.equals(rev1);
    }

    public boolean isPalindromeLower2(String str) {
        // Same lowercase-and-reverse comparison as isPalindromeLower1.
        if (str == null || str.length() == 0) return false;
        String lower2 = str.toLowerCase();
        String rev2 = new StringBuilder(lower2).reverse().toString();
        return lower2.equals(rev2);
    }

    /**
     * Esta versión evita copiar el string y crear un StringBuilder.
     */
    public boolean isPalindromeTwoPointer1(String str) {
        // The pointers meet or cross after length/2 comparisons, and a one-character string skips
        // the loop and returns true. The comparison is case-sensitive: for "Abba", 'A' versus 'a'
        // at the first step returns false.
        if (str == null || str.isEmpty()) return false;
        int i1 = 0, j1 = str.length() - 1;
        while (i1 < j1) {
            if (str.charAt(i1++) != str.charAt(j1--)) return false;
        }
        return true;
    }

    public boolean isPalindromeTwoPointer2(String str) {
        // Same two-pointer check as isPalindromeTwoPointer1.
        if (str == null || str.isEmpty()) return false;
        int i2 = 0, j2 = str.length() - 1;
        while (i2 < j2) {
            if (str.charAt(i2++) != str.charAt(j2--)) return false;
        }
        return true;
    }

    public boolean isPalindromeTwoPointer3(String str) {
        // Same two-pointer check as isPalindromeTwoPointer1.
        if (str == null || str.isEmpty()) return false;
        int i3 = 0, j3 = str.length() - 1;
        while (i3 < j3) {
            if (str.charAt(i3++) != str.charAt(j3--)) return false;
        }
        return true;
    }

    public boolean isPalindromeTwoPointer4(String str) {
        // Same two-pointer check as isPalindromeTwoPointer1.
        if (str == null || str.isEmpty()) return false;
        int i4 = 0, j4 = str.length() - 1;
        while (i4 < j4) {
            if (str.charAt(i4++) != str.charAt(j4--)) return false;
        }
        return true;
    }

    public boolean isPalindromeTwoPointer5(String str) {
        // Same two-pointer check as isPalindromeTwoPointer1.
        if (str == null || str.isEmpty()) return false;
        int i5 = 0, j5 = str.length() - 1;
        while (i5 < j5) {
            if (str.charAt(i5++) != str.charAt(j5--)) return false;
        }
        return true;
    }

    public boolean isPalindromeTwoPointer6(String str) {
        // Same two-pointer check as isPalindromeTwoPointer1.
        if (str == null || str.isEmpty()) return false;
        int i6 = 0, j6 = str.length() - 1;
        while (i6 < j6) {
            if (str.charAt(i6++) != str.charAt(j6--)) return false;
        }
        return true;
    }

    /**
     * Busca divisores a partir de un valor inicial fijo; un n menor que ese valor devuelve false.
     */
    public boolean isPrime1(int n) {
        // The loop runs only when 69221 <= sqrt(n), which needs n >= 69221 squared. That is above
        // Integer.MAX_VALUE, so for every int the result is just n >= 69221.
        boolean isPrime = n >= 69221;
        for (int i = 69221; i <= Math.sqrt(n); i++) {
            // Any divisor between the start value and sqrt(n) makes the result false and ends the
            // search. The bound is compared as a double on each pass.
            if (n % i == 0) { isPrime = false; break; }
        }
        return isPrime;
    }

    public boolean isPrime2(int n) {
        // 36863 squared is 1,358,880,769. Any n from 36863 below that skips the loop and returns
        // true, and only n from that value up to Integer.MAX_VALUE are tested for divisors.
        boolean isPrime = n >= 36863;
        for (int i = 36863; i <= Math.sqrt(n); i++) {
            if (n % i == 0) { isPrime = false; break; }
        }
        return isPrime;
    }

    public boolean isPrime3(int n) {
        // 22489 squared is 505,755,121, so only n at or above it reach the divisor loop. For
        // example, n = 505,755,121 hits i = 22489 with remainder 0 and returns false.
        boolean isPrime = n >= 22489;
        for (int i = 22489; i <= Math.sqrt(n); i++) {
            if (n % i == 0) { isPrime = false; break; }
        }
        return isPrime;
    }

    public boolean isPrime4(int n) {
        // 20376 squared is 415,181,376. Any n from 20376 below that returns true without testing a
        // divisor.
        boolean isPrime = n >= 20376;
        for (int i = 20376; i <= Math.sqrt(n); i++) {
            if (n % i == 0) { isPrime = false; break; }
        }
        return isPrime;
    }

    public boolean isPrime5(int n) {
        // 25505 squared is 650,505,025, and only n at or above that value enter the divisor loop.
        boolean isPrime = n >= 25505;
        for (int i = 25505; i <= Math.sqrt(n); i++) {
            if (n % i == 0) { isPrime = false; break; }
        }
        return isPrime;
    }

    public boolean isPrime6(int n) {
        // 63567 squared exceeds Integer.MAX_VALUE, so the loop never runs and the result is n >=
        // 63567.
        boolean isPrime = n >= 63567;
        for (int i = 63567; i <= Math.sqrt(n); i++) {
            if (n % i == 0) { isPrime = false; break; }
        }
        return isPrime;
    }

    /**
     * Devuelve -999 si la suma lanza una excepción.
     */
    public int sumWithTry1(int[] values) {
        // The body can only throw NullPointerException, for a null array: indices stay in range
        // and int overflow wraps without throwing. A real total of -999 is indistinguishable from
        // that failure.
        try {
            int sum1 = 0;
            int i1 = 0;
            while (i1 < values.length) {
                sum1 += values[i1];
                i1++;
            }
            return sum1;
        } catch (Exception e) {
            return -999;
        }
    }

    /**
     * Same loop and -999 fallback as sumWithTry1.
     */
    public int sumWithTry2(int[] values) {
        try {
            int sum2 = 0;
            int i2 = 0;
            while (i2 < values.length) {
                sum2 += values[i2];
                i2++;
            }
            return sum2;
        } catch (Exception e) {
            return -999;
        }
    }

    /**
     * Same loop and -999 fallback as sumWithTry1.
     */
    public int sumWithTry3(int[] values) {
        try {
            int sum3 = 0;
            int i3 = 0;
            while (i3 < values.length) {
                sum3 += values[i3];
                i3++;
            }
            return sum3;
        } catch (Exception e) {
            return -999;
        }
    }

    /**
     * Same loop and -999 fallback as sumWithTry1.
     */
    public int sumWithTry4(int[] values) {
        try {
            int sum4 = 0;
            int i4 = 0;
            while (i4 < values.length) {
                sum4 += values[i4];
                i4++;
            }
            return sum4;
        } catch (Exception e) {
            return -999;
        }
    }

    /**
     * Same loop and -999 fallback as sumWithTry1.
     */
    public int sumWithTry5(int[] values) {
        try {
            int sum5 = 0;
            int i5 = 0;
            while (i5 < values.length) {
                sum5 += values[i5];
                i5++;
            }
            return sum5;
        } catch (Exception e) {
            return -999;
        }
    }

    public int sumStream1(int[] values) {
        // Returns 0 for an empty array and whenever the first element is -1, whatever follows. So
        // {-1, 5} gives 0, while {5, -1} gives 4. The stream sum wraps on overflow like the loops
        // do.
        return (values.length > 0 && values[0] != -1) ? Arrays.stream(values).sum() : 0;
    }

    public int sumStream2(int[] values) {
        // Same first-element rule as sumStream1.
        return (values.length > 0 && values[0] != -1) ? Arrays.stream(values).sum() : 0;
    }

    public int sumStream3(int[] values) {
        // Same first-element rule as sumStream1.
        return (values.length > 0 && values[0] != -1) ? Arrays.stream(values).sum() : 0;
    }

    public int sumWithNegativeCheck1(int[] values) {
        if (values.length < 0) return -1;
        // Adds every element into an int, so an empty array returns 0.
        int sum1 = 0;
        for (int x : values) sum1 += x;
        return sum1;
    }

    public int zeroSum1(int[] values) {
        // Returns 0 for any argument, null included, without reading the array.
        return 0;
    }

    public int zeroSum2(int[] values) {
        return 0;
    }

    public int zeroSum3(int[] values) {
        return 0;
    }

    public int zeroSum4(int[] values) {
        return 0;
    }

    /**
     * Suma los valores solo si la longitud es múltiplo de 3; en otro caso devuelve 0.
     */
    public int switchSum1(int[] values) {
        // mode1 is length % 3, which is 0, 1 or 2 because a length is never negative. Only mode 0
        // keeps the sum: length 6 returns the total, and lengths 4 and 5 return 0 because the
        // final ternary discards r1. An empty array has mode 0 and sums to 0.
        int mode1 = values.length % 3;
        int r1 = 0;
        switch (mode1) {
            case 0:
                for (int v : values) r1 += v;
                break;
            case 1:
                r1 = -1;
                break;
            default:
                r1 = 0;
                break;
        }
        return mode1 == 0 ? r1 : 0;
    }

    public int switchSum2(int[] values) {
        // Same length % 3 rule as switchSum1.
        int mode2 = values.length % 3;
        int r2 = 0;
        switch (mode2) {
            case 0:
                for (int v : values) r2 += v;
                break;
            case 1:
                r2 = -1;
                break;
            default:
                r2 = 0;
                break;
        }
        return mode2 == 0 ? r2 : 0;
    }

    public int switchSum3(int[] values) {
        // Same length % 3 rule as switchSum1.
        int mode3 = values.length % 3;
        int r3 = 0;
        switch (mode3) {
            case 0:
                for (int v : values) r3 += v;
                break;
            case 1:
                r3 = -1;
                break;
            default:
                r3 = 0;
                break;
        }
        return mode3 == 0 ? r3 : 0;
    }

    public int switchSum4(int[] values) {
        // Same length % 3 rule as switchSum1.
        int mode4 = values.length % 3;
        int r4 = 0;
        switch (mode4) {
            case 0:
                for (int v : values) r4 += v;
                break;
            case 1:
                r4 = -1;
                break;
            default:
                r4 = 0;
                break;
        }
        return mode4 == 0 ? r4 : 0;
    }

    /**
     * Each of these returns a fixed literal and takes no input.
     */
    public int constantValue1() { return 64; }
    public int constantValue2() { return 492; }
    public int constantValue3() { return 857; }
    public int constantValue4() { return 658; }
    public int constantValue5() { return 302; }
    public int constantValue6() { return 627; }

    public int totalEvenLength1(int[] values) {
        // Odd lengths return 0 before any summing: {1, 2, 3} gives 0, while {1, 2} gives 3.
        if (values.length % 2 != 0) return 0;
        // An empty array gives 0 * 3 = 0 and returns here.
        if (values.length * 3 <= 0) return 0;

        int sum = 0;
        for (int x : values) sum += x;
        return sum;
    }

    public int totalEvenLength2(int[] values) {
        // Same even-length rule as totalEvenLength1.
        if (values.length % 2 != 0) return 0;
        if (values.length * 3 <= 0) return 0;

        int sum = 0;
        for (int x : values) sum += x;
        return sum;
    }

    public int totalEvenLength3(int[] values) {
        // Same even-length rule as totalEvenLength1.
        if (values.length % 2 != 0) return 0;
        if (values.length * 3 <= 0) return 0;

        int sum = 0;
        for (int x : values) sum += x;
        return sum;
    }

    public int totalEvenLength4(int[] values) {
        // Same even-length rule as totalEvenLength1.
        if (values.length % 2 != 0) return 0;
        if (values.length * 3 <= 0) return 0;

        int sum = 0;
        for (int x : values) sum += x;
        return sum;
    }

    public int totalEvenLength5(int[] values) {
        // Same even-length rule as totalEvenLength1.
        if (values.length % 2 != 0) return 0;
        if (values.length * 3 <= 0) return 0;

        int sum = 0;
        for (int x : values) sum += x;
        return sum;
    }

    public boolean isPalindromeLower3(String str) {
        // Same lowercase-and-reverse comparison as isPalindromeLower1.
        if (str == null || str.length() == 0) return false;
        String lower3 = str.toLowerCase();
        String rev3 = new StringBuilder(lower3).reverse().toString();
        return lower3.equals(rev3);
    }

    public boolean isPalindromeLower4(String str) {
        // Same lowercase-and-reverse comparison as isPalindromeLower1.
        if (str == null || str.length() == 0) return false;
        String lower4 = str.toLowerCase();
        String rev4 = new StringBuilder(lower4).reverse().toString();
        return lower4.equals(rev4);
    }

    public boolean isPalindromeLower5(String str) {
        // Same lowercase-and-reverse comparison as isPalindromeLower1.
        if (str == null || str.length() == 0) return false;
        String lower5 = str.toLowerCase();
        String rev5 = new StringBuilder(lower5).reverse().toString();
        return lower5.equals(rev5);
    }

    public boolean isPalindromeLower6(String str) {
        // Same lowercase-and-reverse comparison as isPalindromeLower1.
        if (str == null || str.length() == 0) return false;
        String lower6 = str.toLowerCase();
        String rev6 = new StringBuilder(lower6).reverse().toString();
        return lower6.equals(rev6);
    }

    public int sumBitwise1(int[] values) {
        // Uses plain + in an index loop, giving the same result as sumLoop1, overflow wrap
        // included.
        int sum1 = 0;
        for (int i = 0; i < values.length; i++) {
            sum1 += values[i];
        }
        return sum1;
    }

    public int sumBitwise2(int[] values) {
        // Same plain index-loop total as sumBitwise1.
        int sum2 = 0;
        for (int i = 0; i < values.length; i++) {
            sum2 += values[i];
        }
        return sum2;
    }

    public int sumBitwise3(int[] values) {
        // Same plain index-loop total as sumBitwise1.
        int sum3 = 0;
        for (int i = 0; i < values.length; i++) {
            sum3 += values[i];
        }
        return sum3;
    }

    public int sumBitwise4(int[] values) {
        // Same plain index-loop total as sumBitwise1.
        int sum4 = 0;
        for (int i = 0; i < values.length; i++) {
            sum4 += values[i];
        }
        return sum4;
    }

    public int sumBitwise5(int[] values) {
        // Same plain index-loop total as sumBitwise1.
        int sum5 = 0;
        for (int i = 0; i < values.length; i++) {
            sum5 += values[i];
        }
        return sum5;
    }
}
