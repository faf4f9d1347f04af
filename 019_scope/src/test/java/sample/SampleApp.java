/*
 * Small program for a run under the agent: it prints the sum of 1..10 (55), the sign of -3 and a
 * greeting from Helper. The run covers a loop, both branches of a check and a class in a package
 * marked not to instrument.
 */
package sample;

import sample.excluded.Helper;

/**
 * Sample program to run under the agent.
 */
public class SampleApp {
    public static void main(String[] args) {
        System.out.println("sum of 1..10 = " + sum(10));
        System.out.println("sign of -3 = " + sign(-3));
        System.out.println(Helper.greet("agent"));
    }

    static int sum(int n) {
        int total = 0;
        for (int i = 1; i <= n; i++) {
            total += i;
        }
        return total;
    }

    static String sign(int n) {
        if (n < 0) {
            return "negative";
        }
        return "positive";
    }
}
