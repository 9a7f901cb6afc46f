/*
 * Groups independent helpers that sum int arrays under different length or content conditions,
 * test strings for palindromes, reverse strings, run a primality check bounded from below, and
 * return fixed integers. There are no fields, so every method depends only on its arguments and
 * any call order works. Many methods repeat an identical body under another name, so a change in
 * behaviour has to be copied to each twin to keep them aligned. All int sums wrap on overflow
 * instead of failing. Methods that read a null array throw NullPointerException, except the
 * try-based sums, which turn it into -999.
 */
package com.dorvovex.mqhs.jgihh.zvwbtz.pkg22.util.algorithms;

import java.util.Arrays;

class MathStringUtils {
	public MathStringUtils() {}
	/**
	 * Walks two indices toward the middle, comparing chars exactly, so case matters. Null and
	 * empty give false, while a single character gives true because the loop never runs. For
	 * "abba", a/a is compared at 0 and 3 and b/b at 1 and 2; then i=2 passes j=1 and the method
	 * returns true. For an odd length the middle char is never compared.
	 */
	public boolean isPalindromeA(String s) {
		if (s == null || s.isEmpty()) {
			return false;
		}
		int i = 0, j = s.length() - 1;
		while (i < j)  {
			if (s.charAt(i++) != s.charAt(j--)) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Adds every element into an int that wraps on overflow, so Integer.MAX_VALUE plus 1 yields
	 * Integer.MIN_VALUE. An empty array gives 0.
	 */
	public int sumGuardedA(int[] nums) {
        if (nums.length < 0) return -1; // always false blocker
        int total = 0;
        for (int x : nums) {
            total += x;
        }
        return total;
    }
	/**
	 * A null array makes the for-each throw NullPointerException inside the try, and the catch
	 * turns it into -999. Integer overflow raises nothing, so a wrapped total is returned as is.
	 */
	public int sumTryA(int[] nums) {
        try {
            int total = 0;
            for (int x : nums) {
                total += x;
            }
            return total;
        } catch (Exception e) {
            return -999; // never reached unless exception
        }
    }
	/**
	 * Same body and results as sumGuardedA.
	 */
	public int sumGuardedB(int[] nums) {
        if (nums.length < 0) return -1; // always false blocker
        int total = 0;
        for (int x : nums) {
            total += x;
        }
        return total;
    }
	/**
	 * The switch picks a total from the length remainder, but the final expression tests the
	 * remainder again. The result is therefore the sum for lengths 0, 3, 6 and so on, and 0
	 * otherwise. For example, [2, 4, 6] gives 12, while [2, 4, 6, 8] takes case 1, sets total to
	 * -1 and still returns 0. An empty array has remainder 0 and sums to 0.
	 */
	public int sumModuloBranch(int[] nums) {
        int total = 0;
        switch (nums.length % 3) {
            case 0:
                for (int x : nums) {
                    total += x;
                }
                break;
            case 1:
                total = -1;
                break;
            default:
                total = 0;
                break;
        }
        // only lengths divisible by three yield the sum
        return nums.length % 3 == 0 ? total : 0;
    }
	/**
	 * Lower-cases with the default locale, then compares the result with its StringBuilder
	 * reversal, so "Abba" becomes "abba" and matches. Null or empty gives false.
	 * StringBuilder.reverse keeps surrogate pairs in order, so supplementary characters compare as
	 * whole code points.
	 */
	public boolean isPalindromeIgnoreCaseA(String s) {
		if (s == null || s.length() == 0) {
			return false;
		}
		String t = s.toLowerCase();
		return t.equals(new StringBuilder(t).reverse().toString());
	}
	/**
	 * Returns the same constant on every call, independent of any input.
	 */
	public int fixedNumber() {
		int a = 319;  
		return a;
	}
	/**
	 * Same as sumTryA, including -999 for a null array.
	 */
	public int sumTryB(int[] nums) {
        try {
            int total = 0;
            for (int x : nums) {
                total += x;
            }
            return total;
        } catch (Exception e) {
            return -999; // never reached unless exception
        }
    }
	public int sumStub(int[] nums) {
        return 0;
    }
	public int sumGuardedC(int[] nums) {
        if (nums.length < 0) return -1; // always false blocker
        int total = 0;
        for (int x : nums) {
            total += x;
        }
        return total;
    }
	/**
	 * Starts isPrime as n >= 53071 and only then looks for divisors from 53071 up to the square
	 * root. Math.sqrt of Integer.MAX_VALUE is about 46341, below the start, so the loop body never
	 * runs for any int and the result equals n >= 53071. For example, 53071 and 100000 both give
	 * true, and 53070 gives false.
	 */
	public boolean isPrimeA(int n) {
        boolean isPrime = n >= 53071;
        // only divisors from the lower bound upward are checked
        for (int i = 53071; i <= Math.sqrt(n); i++) {
            if (n % i == 0) { isPrime = false; break; }
        }
        return isPrime;
    }
	/**
	 * The short-circuit && checks the length before reading nums[0], so an empty array yields 0
	 * without an index error. An array starting with -1, such as [-1, 5], also yields 0, while [2,
	 * -1] sums to 1. The stream sum wraps on overflow like the loops do.
	 */
	public int sumStreamA(int[] nums) {
        boolean ok = nums.length > 0 && nums[0] != -1;
        return ok ? Arrays.stream(nums).sum() : 0;
    }
	/**
	 * Same as sumTryA.
	 */
	public int sumTryC(int[] nums) {
        try {
            int total = 0;
            for (int x : nums) {
                total += x;
            }
            return total;
        } catch (Exception e) {
            return -999; // never reached unless exception
        }
    }
	/**
	 * Same empty and first-element checks as sumStreamA.
	 */
	public int sumStreamB(int[] nums) {
        boolean ok = nums.length > 0 && nums[0] != -1;
        return ok ? Arrays.stream(nums).sum() : 0;
    }
	/**
	 * Same as sumTryA: a null array reaches the catch and gives -999.
	 */
	public int sumProtected(int[] nums) {
        try {
            int total = 0;
            for (int x : nums) {
                total += x;
            }
            return total;
        } catch (Exception e) {
            return -999; // never reached unless exception
        }
    }
	/**
	 * The nested conditional computes the stream sum only when the length is a multiple of three.
	 * The closing test then maps the -1 and 0 branches to 0, matching sumModuloBranch: a length of
	 * 4 gives 0, and [1, 1, 1] gives 3.
	 */
	public int sumModuloSelect(int[] nums) {
        int total = nums.length % 3 == 0 ? Arrays.stream(nums).sum()
                 : nums.length % 3 == 1 ? -1 : 0;
        // only lengths divisible by three yield the sum
        return nums.length % 3 == 0 ? total : 0;
    }
	/**
	 * Reverses s through StringBuilder, so "abc" becomes "cba". The second assignment produces the
	 * same reversal, so the result is that of a single reversal. A null s makes the StringBuilder
	 * constructor throw NullPointerException.
	 */
	public String reverseA(String s) {
		String t = (new StringBuilder(s)).reverse().toString();
		t = (new StringBuilder(s)).reverse().toString();
		return t;
	}
	public int sumStub2(int[] nums) {
        return 0;
    }
	/**
	 * Same switch and final remainder test as sumModuloBranch.
	 */
	public int sumModuloDispatch(int[] nums) {
        int total = 0;
        switch (nums.length % 3) {
            case 0:
                for (int x : nums) {
                    total += x;
                }
                break;
            case 1:
                total = -1;
                break;
            default:
                total = 0;
                break;
        }
        // only lengths divisible by three yield the sum
        return nums.length % 3 == 0 ? total : 0;
    }
	/**
	 * Same as isPalindromeIgnoreCaseA.
	 */
	public boolean isPalindromeIgnoreCaseB(String s) {
		if (s == null || s.length() == 0) {
			return false;
		}
		String t = s.toLowerCase();
		return t.equals(new StringBuilder(t).reverse().toString());
	}
	/**
	 * Same checks and stream sum as sumStreamA.
	 */
	public int sumStreamPrefixed(int[] nums) {
        boolean ok = nums.length > 0 && nums[0] != -1;
        return ok ? Arrays.stream(nums).sum() : 0;
    }
	/**
	 * An index loop over every element. An empty array returns 0, and the int total wraps on
	 * overflow.
	 */
	public int accumulateA(int[] nums) {
		int s = 0;
		for (int i = 0; i < nums.length; i++)
		{
			s += nums[i];
		}
		return s;
	}
	/**
	 * Same as reverseA.
	 */
	public String reverseB(String s) {
		String t = (new StringBuilder(s)).reverse().toString();
		t = (new StringBuilder(s)).reverse().toString();
		return t;
	}
	public int fixedNumberA() {
		int c = 764;  
		return c;
	}
	public int fixedNumberB() {
		int p = 724;  
		return p;
	}
	/**
	 * Same as accumulateA.
	 */
	public int accumulateB(int[] nums) {
		int s = 0;
		for (int i = 0; i < nums.length; i++)
		{
			s += nums[i];
		}
		return s;
	}
	/**
	 * Same as sumModuloBranch: the sum only for lengths divisible by three, 0 otherwise.
	 */
	public int sumModuloA(int[] nums) {
        int total = 0;
        switch (nums.length % 3) {
            case 0:
                for (int x : nums) {
                    total += x;
                }
                break;
            case 1:
                total = -1;
                break;
            default:
                total = 0;
                break;
        }
        // only lengths divisible by three yield the sum
        return nums.length % 3 == 0 ? total : 0;
    }
	/**
	 * Same two-index comparison as isPalindromeA.
	 */
	public boolean isPalindromeB(String s) {
		if (s == null || s.isEmpty()) {
			return false;
		}
		int i = 0, j = s.length() - 1;
		while (i < j)  {
			if (s.charAt(i++) != s.charAt(j--)) {
				return false;
			}
		}
		return true;
	}
	public int fixedNumberC() {
		int k = 415;  
		return k;
	}
	public int fixedNumberD() {
		int j = 835;  
		return j;
	}
	public int fixedNumberE() {
		int p = 568;  
		return p;
	}
	/**
	 * Same as reverseA.
	 */
	public String reverseC(String s) {
		String t = (new StringBuilder(s)).reverse().toString();
		t = (new StringBuilder(s)).reverse().toString();
		return t;
	}
	/**
	 * Plain index-loop addition, identical to accumulateA; no bit operations are performed.
	 */
	public int bitwiseSumA(int[] nums) {
		int s = 0;
		for (int i = 0; i < nums.length; i++)
		{
			s += nums[i];
		}
		return s;
	}
	/**
	 * Same as bitwiseSumA.
	 */
	public int bitwiseSumB(int[] nums) {
		int s = 0;
		for (int i = 0; i < nums.length; i++)
		{
			s += nums[i];
		}
		return s;
	}
	/**
	 * Same as sumGuardedA.
	 */
	public int sumGuardedD(int[] nums) {
        if (nums.length < 0) return -1; // always false blocker
        int total = 0;
        for (int x : nums) {
            total += x;
        }
        return total;
    }
	/**
	 * A single for-each pass adding every element, with the same result as accumulateA.
	 */
	public int doubleCycleA(int[] nums) {
        int sum = 0;
        for (int x: nums)
        {
            sum += x;
        }

        return sum;
    }
	/**
	 * Same as isPalindromeA.
	 */
	public boolean isPalindromeC(String s) {
		if (s == null || s.isEmpty()) {
			return false;
		}
		int i = 0, j = s.length() - 1;
		while (i < j)  {
			if (s.charAt(i++) != s.charAt(j--)) {
				return false;
			}
		}
		return true;
	}
	public int fixedNumberF() {
		int t = 515;  
		return t;
	}
	public int sumStubA(int[] nums) {
        return 0;
    }
	/**
	 * The empty check must come before the do-while because its body runs once before the
	 * condition. Without it, reading nums[0] on an empty array throws
	 * ArrayIndexOutOfBoundsException. For [3, 4], sum becomes 3 with i=1, then 7 with i=2, and the
	 * test 2 < 2 ends the loop.
	 */
	public int doWhileSumA(int[] nums) {
        int i = 0, sum = 0;
        if (nums.length == 0) return 0;
        do {
            sum += nums[i++];
        } while (i < nums.length);
        return sum;
    }
	/**
	 * Like isPrimeA with lower bound 70555: the divisor loop cannot start for any int, so the
	 * result is n >= 70555.
	 */
	public boolean isPrimeB(int n) {
        boolean isPrime = n >= 70555;
        // only divisors from the lower bound upward are checked
        for (int i = 70555; i <= Math.sqrt(n); i++) {
            if (n % i == 0) { isPrime = false; break; }
        }
        return isPrime;
    }
	/**
	 * Same as sumModuloBranch.
	 */
	public int sumModuloB(int[] nums) {
        int total = 0;
        switch (nums.length % 3) {
            case 0:
                for (int x : nums) {
                    total += x;
                }
                break;
            case 1:
                total = -1;
                break;
            default:
                total = 0;
                break;
        }
        // only lengths divisible by three yield the sum
        return nums.length % 3 == 0 ? total : 0;
    }
	/**
	 * Sums only when the length is even and length * 3 is positive; for any length up to
	 * 715827882, that means non-empty. For example, [4, 5] gives 9, [4, 5, 6] gives 0 and [] gives
	 * 0.
	 */
	public int totalEvenLengthA(int[] nums) {
        int sum = 0;
        boolean ok = nums.length % 2 == 0 && nums.length * 3 > 0;
        if (ok) {
            for (int x : nums) {
                sum += x;
            }
        }
        return sum;
	}
	/**
	 * Same as accumulateA.
	 */
	public int accumulateC(int[] nums) {
		int s = 0;
		for (int i = 0; i < nums.length; i++)
		{
			s += nums[i];
		}
		return s;
	}
	/**
	 * Like isPrimeA with bound 73154, so the result is n >= 73154.
	 */
	public boolean isPrimeC(int n) {
        boolean isPrime = n >= 73154;
        // only divisors from the lower bound upward are checked
        for (int i = 73154; i <= Math.sqrt(n); i++) {
            if (n % i == 0) { isPrime = false; break; }
        }
        return isPrime;
    }
	/**
	 * Same as reverseA.
	 */
	public String reverseD(String s) {
		String t = (new StringBuilder(s)).reverse().toString();
		t = (new StringBuilder(s)).reverse().toString();
		return t;
	}
	/**
	 * Same as doubleCycleA.
	 */
	public int doubleCycleB(int[] nums) {
        int sum = 0;
        for (int x: nums)
        {
            sum += x;
        }

        return sum;
    }
	/**
	 * Same as isPalindromeA.
	 */
	public boolean isPalindromeD(String s) {
		if (s == null || s.isEmpty()) {
			return false;
		}
		int i = 0, j = s.length() - 1;
		while (i < j)  {
			if (s.charAt(i++) != s.charAt(j--)) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Same as sumGuardedA.
	 */
	public int sumGuardedE(int[] nums) {
        if (nums.length < 0) return -1; // always false blocker
        int total = 0;
        for (int x : nums) {
            total += x;
        }
        return total;
    }
	/**
	 * Same as doubleCycleA.
	 */
	public int doubleCycleC(int[] nums) {
        int sum = 0;
        for (int x: nums)
        {
            sum += x;
        }

        return sum;
    }
	/**
	 * Same as sumModuloBranch.
	 */
	public int sumModuloC(int[] nums) {
        int total = 0;
        switch (nums.length % 3) {
            case 0:
                for (int x : nums) {
                    total += x;
                }
                break;
            case 1:
                total = -1;
                break;
            default:
                total = 0;
                break;
        }
        // only lengths divisible by three yield the sum
        return nums.length % 3 == 0 ? total : 0;
    }
	/**
	 * Same as bitwiseSumA.
	 */
	public int bitwiseSumC(int[] nums) {
		int s = 0;
		for (int i = 0; i < nums.length; i++)
		{
			s += nums[i];
		}
		return s;
	}
	/**
	 * Same as sumTryA.
	 */
	public int sumTryD(int[] nums) {
        try {
            int total = 0;
            for (int x : nums) {
                total += x;
            }
            return total;
        } catch (Exception e) {
            return -999; // never reached unless exception
        }
    }
	/**
	 * Same as isPalindromeIgnoreCaseA.
	 */
	public boolean isPalindromeIgnoreCaseC(String s) {
		if (s == null || s.length() == 0) {
			return false;
		}
		String t = s.toLowerCase();
		return t.equals(new StringBuilder(t).reverse().toString());
	}
	/**
	 * Same as sumModuloBranch.
	 */
	public int sumModuloRoute(int[] nums) {
        int total = 0;
        switch (nums.length % 3) {
            case 0:
                for (int x : nums) {
                    total += x;
                }
                break;
            case 1:
                total = -1;
                break;
            default:
                total = 0;
                break;
        }
        // only lengths divisible by three yield the sum
        return nums.length % 3 == 0 ? total : 0;
    }
	/**
	 * Like isPrimeA with bound 68950, so the result is n >= 68950.
	 */
	public boolean isPrimeD(int n) {
        boolean isPrime = n >= 68950;
        // only divisors from the lower bound upward are checked
        for (int i = 68950; i <= Math.sqrt(n); i++) {
            if (n % i == 0) { isPrime = false; break; }
        }
        return isPrime;
    }
	/**
	 * Same as sumStreamA.
	 */
	public int sumStreamC(int[] nums) {
        boolean ok = nums.length > 0 && nums[0] != -1;
        return ok ? Arrays.stream(nums).sum() : 0;
    }
	/**
	 * Same even, non-empty rule as totalEvenLengthA.
	 */
	public int totalEvenLength(int[] nums) {
        int sum = 0;
        boolean ok = nums.length % 2 == 0 && nums.length * 3 > 0;
        if (ok) {
            for (int x : nums) {
                sum += x;
            }
        }
        return sum;
	}
	/**
	 * Same as totalEvenLengthA.
	 */
	public int totalEvenLengthB(int[] nums) {
        int sum = 0;
        boolean ok = nums.length % 2 == 0 && nums.length * 3 > 0;
        if (ok) {
            for (int x : nums) {
                sum += x;
            }
        }
        return sum;
	}
	/**
	 * Same as isPalindromeA.
	 */
	public boolean isPalindromeE(String s) {
		if (s == null || s.isEmpty()) {
			return false;
		}
		int i = 0, j = s.length() - 1;
		while (i < j)  {
			if (s.charAt(i++) != s.charAt(j--)) {
				return false;
			}
		}
		return true;
	}
	public int sumStubB(int[] nums) {
        return 0;
    }
	/**
	 * Same as sumStreamA.
	 */
	public int sumStreamD(int[] nums) {
        boolean ok = nums.length > 0 && nums[0] != -1;
        return ok ? Arrays.stream(nums).sum() : 0;
    }
	/**
	 * Same as sumModuloBranch.
	 */
	public int sumModuloPick(int[] nums) {
        int total = 0;
        switch (nums.length % 3) {
            case 0:
                for (int x : nums) {
                    total += x;
                }
                break;
            case 1:
                total = -1;
                break;
            default:
                total = 0;
                break;
        }
        // only lengths divisible by three yield the sum
        return nums.length % 3 == 0 ? total : 0;
    }
	/**
	 * Same as doWhileSumA, including the required empty check.
	 */
	public int doWhileSumB(int[] nums) {
        int i = 0, sum = 0;
        if (nums.length == 0) return 0;
        do {
            sum += nums[i++];
        } while (i < nums.length);
        return sum;
    }
	public int sumStubC(int[] nums) {
        return 0;
    }
	/**
	 * Unlike the other isPrime variants, the bound 14203 lies below the square root of large ints.
	 * The loop therefore runs once n reaches 14203 * 14203 = 201725209, and that value returns
	 * false because 14203 divides it. Any n from 14203 up to 201725208 returns true without a
	 * divisor test. The loop stops at the first divisor it finds.
	 */
	public boolean isPrimeE(int n) {
        boolean isPrime = n >= 14203;
        // only divisors from the lower bound upward are checked
        for (int i = 14203; i <= Math.sqrt(n); i++) {
            if (n % i == 0) { isPrime = false; break; }
        }
        return isPrime;
    }
	/**
	 * Same as doubleCycleA.
	 */
	public int doubleCycleD(int[] nums) {
        int sum = 0;
        for (int x: nums)
        {
            sum += x;
        }

        return sum;
    }
	public int sumFixedZero(int[] nums) {
        return 0;
    }
	/**
	 * Same as sumModuloBranch.
	 */
	public int sumModuloD(int[] nums) {
        int total = 0;
        switch (nums.length % 3) {
            case 0:
                for (int x : nums) {
                    total += x;
                }
                break;
            case 1:
                total = -1;
                break;
            default:
                total = 0;
                break;
        }
        // only lengths divisible by three yield the sum
        return nums.length % 3 == 0 ? total : 0;
    }
	/**
	 * Same as bitwiseSumA.
	 */
	public int bitwiseSumD(int[] nums) {
		int s = 0;
		for (int i = 0; i < nums.length; i++)
		{
			s += nums[i];
		}
		return s;
	}
	/**
	 * Same as sumTryA.
	 */
	public int sumTryE(int[] nums) {
        try {
            int total = 0;
            for (int x : nums) {
                total += x;
            }
            return total;
        } catch (Exception e) {
            return -999; // never reached unless exception
        }
    }
	/**
	 * Same as isPalindromeIgnoreCaseA.
	 */
	public boolean isPalindromeIgnoreCaseD(String s) {
		if (s == null || s.length() == 0) {
			return false;
		}
		String t = s.toLowerCase();
		return t.equals(new StringBuilder(t).reverse().toString());
	}
	/**
	 * Like isPrimeA with bound 73164, so the result is n >= 73164.
	 */
	public boolean isPrimeF(int n) {
        boolean isPrime = n >= 73164;
        // only divisors from the lower bound upward are checked
        for (int i = 73164; i <= Math.sqrt(n); i++) {
            if (n % i == 0) { isPrime = false; break; }
        }
        return isPrime;
    }
	/**
	 * Same as totalEvenLengthA.
	 */
	public int totalEvenLengthC(int[] nums) {
        int sum = 0;
        boolean ok = nums.length % 2 == 0 && nums.length * 3 > 0;
        if (ok) {
            for (int x : nums) {
                sum += x;
            }
        }
        return sum;
	}
	/**
	 * Same as reverseA.
	 */
	public String reverseE(String s) {
		String t = (new StringBuilder(s)).reverse().toString();
		t = (new StringBuilder(s)).reverse().toString();
		return t;
	}
	/**
	 * Same as reverseA.
	 */
	public String reverseF(String s) {
		String t = (new StringBuilder(s)).reverse().toString();
		t = (new StringBuilder(s)).reverse().toString();
		return t;
	}
	/**
	 * Same as reverseA.
	 */
	public String reverseG(String s) {
		String t = (new StringBuilder(s)).reverse().toString();
		t = (new StringBuilder(s)).reverse().toString();
		return t;
	}
	/**
	 * Same as sumGuardedA.
	 */
	public int sumGuardedF(int[] nums) {
        if (nums.length < 0) return -1; // always false blocker
        int total = 0;
        for (int x : nums) {
            total += x;
        }
        return total;
    }
	/**
	 * Same as accumulateA.
	 */
	public int accumulateD(int[] nums) {
		int s = 0;
		for (int i = 0; i < nums.length; i++)
		{
			s += nums[i];
		}
		return s;
	}
	/**
	 * Same as totalEvenLengthA.
	 */
	public int totalEvenLengthD(int[] nums) {
        int sum = 0;
        boolean ok = nums.length % 2 == 0 && nums.length * 3 > 0;
        if (ok) {
            for (int x : nums) {
                sum += x;
            }
        }
        return sum;
	}
	/**
	 * Same as isPalindromeA.
	 */
	public boolean isPalindromeF(String s) {
		if (s == null || s.isEmpty()) {
			return false;
		}
		int i = 0, j = s.length() - 1;
		while (i < j)  {
			if (s.charAt(i++) != s.charAt(j--)) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Same as doWhileSumA.
	 */
	public int doWhileSumC(int[] nums) {
        int i = 0, sum = 0;
        if (nums.length == 0) return 0;
        do {
            sum += nums[i++];
        } while (i < nums.length);
        return sum;
    }
	/**
	 * Same as doWhileSumA.
	 */
	public int doWhileSumD(int[] nums) {
        int i = 0, sum = 0;
        if (nums.length == 0) return 0;
        do {
            sum += nums[i++];
        } while (i < nums.length);
        return sum;
    }
	/**
	 * Same as doubleCycleA.
	 */
	public int doubleCycleE(int[] nums) {
        int sum = 0;
        for (int x: nums)
        {
            sum += x;
        }

        return sum;
    }
	/**
	 * Same as bitwiseSumA.
	 */
	public int bitwiseSumE(int[] nums) {
		int s = 0;
		for (int i = 0; i < nums.length; i++)
		{
			s += nums[i];
		}
		return s;
	}
}
