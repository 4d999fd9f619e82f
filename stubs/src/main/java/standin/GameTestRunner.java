// Host runner for the mod's GameTests, as NeoForge's GameTest server runs them: found by @GameTestHolder.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestAssertException;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.GameTestInfo;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

public final class GameTestRunner {
    /** Every test's origin in its fresh, empty world; its structure template is only checked to exist, not placed. */
    public static final BlockPos ORIGIN = new BlockPos(0, 64, 0);

    /** One GameTest: its name (class.method, lowercased), method, batch, template id and timeout. */
    public record Test(String name, Method method, String batch, String template, int timeoutTicks) {}

    private GameTestRunner() {}

    /** The @GameTestHolder classes of the loaded mods. */
    public static List<Class<?>> holders() {
        Launcher.load();
        return Launcher.modClasses(GameTestHolder.class);
    }

    /** The @GameTest methods of one holder class, sorted by name. */
    public static List<Test> tests(Class<?> holder) {
        String namespace = holder.getAnnotation(GameTestHolder.class).value();
        PrefixGameTestTemplate prefix = holder.getAnnotation(PrefixGameTestTemplate.class);
        String className = holder.getSimpleName().toLowerCase();
        List<Test> tests = new ArrayList<>();
        for (Method method : holder.getDeclaredMethods()) {
            GameTest gameTest = method.getAnnotation(GameTest.class);
            if (gameTest == null) {
                continue;
            }
            String template = gameTest.template().isEmpty() ? method.getName().toLowerCase() : gameTest.template();
            if (prefix == null || prefix.value()) {
                template = className + "." + template;
            }
            tests.add(new Test(className + "." + method.getName().toLowerCase(), method, gameTest.batch(),
                namespace + ":" + template, gameTest.timeoutTicks()));
        }
        tests.sort(Comparator.comparing(Test::name));
        return tests;
    }

    /** Runs one test in a fresh ServerLevel once its template is found to exist; null when it passed, else its failure message. */
    public static String run(Test test) {
        Launcher.load();
        String[] id = test.template().split(":", 2);
        if (!DataPacks.exists("data/" + id[0] + "/structure/" + id[1] + ".nbt")) {
            return "Missing structure template " + test.template();
        }
        GameTestInfo info = new GameTestInfo(new ServerLevel(), ORIGIN);
        try {
            if (!Modifier.isStatic(test.method().getModifiers())) {
                throw new IllegalStateException("GameTest method must be static");
            }
            test.method().setAccessible(true);
            test.method().invoke(null, new GameTestHelper(info));
            info.runDueActions();
        } catch (InvocationTargetException e) {
            info.fail(e.getCause());
        } catch (Exception e) {
            info.fail(e);
        }
        while (!info.isDone()) {
            if (info.getTick() >= test.timeoutTicks()) {
                info.fail(new GameTestAssertException("Didn't succeed or fail within " + test.timeoutTicks() + " ticks"));
            } else {
                info.tick();
            }
        }
        Throwable error = info.getError();
        if (error == null) {
            return null;
        }
        // The test's own messages as they are; anything else unexpected also names its exception type.
        boolean own = error instanceof GameTestAssertException || error instanceof AssertionError;
        return own && error.getMessage() != null ? error.getMessage() : error.toString();
    }

    /** Runs every GameTest, one batch after the other; returns name -> failure message (null when passed). */
    public static Map<String, String> runAll() {
        Map<String, List<Test>> batches = new LinkedHashMap<>();
        for (Class<?> holder : holders()) {
            for (Test test : tests(holder)) {
                batches.computeIfAbsent(test.batch(), b -> new ArrayList<>()).add(test);
            }
        }
        Map<String, String> results = new LinkedHashMap<>();
        // Each test runs alone in its own level, ticked until done, one after another. The game
        // places a whole batch's tests side by side in one level and ticks them together.
        batches.values().forEach(batch -> batch.forEach(test -> results.put(test.name(), run(test))));
        return results;
    }
}
