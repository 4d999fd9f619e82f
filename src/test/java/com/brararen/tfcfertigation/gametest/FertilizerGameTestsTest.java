/*
 * Runs the game tests of FertilizerGameTests as JUnit dynamic tests, built by GameTests.of from
 * that class.
 */
package com.brararen.tfcfertigation.gametest;

import java.util.stream.Stream;

import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

import standin.GameTests;

class FertilizerGameTestsTest {
    @TestFactory
    Stream<DynamicTest> gametests() {
        return GameTests.of(FertilizerGameTests.class);
    }
}
