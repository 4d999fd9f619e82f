package standin;

import java.util.stream.Stream;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.DynamicTest;

/** The gametests of one @GameTestHolder class as JUnit dynamic tests, each run by the host's GameTest runner. */
public final class GameTests {
    private GameTests() {}

    public static Stream<DynamicTest> of(Class<?> holder) {
        return GameTestRunner.tests(holder).stream().map(test -> DynamicTest.dynamicTest(test.name(), () -> {
            // A null result means the gametest passed. Any other string is its failure message and
            // fails this JUnit test.
            String failure = GameTestRunner.run(test);
            if (failure != null) {
                Assertions.fail(failure);
            }
        }));
    }
}
