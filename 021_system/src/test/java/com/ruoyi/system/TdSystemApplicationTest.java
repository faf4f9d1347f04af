/*
 * Boots the system application against a local rear-end server and checks two paths. First, main
 * prints its two startup banners and the script watcher picks up a newly written Groovy file.
 * Second, the Feign client's add, update, password reset and delete calls change the users that
 * server holds. The rear-end server starts once before all tests on a free port, and that port
 * reaches the application through the simple discovery client's instance URI.
 */
package com.ruoyi.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ruoyi.common.core.domain.R;
import com.ruoyi.system.api.RemoteRearendService;
import com.ruoyi.system.domain.po.UserForeignPO;
import com.windforce.framework.agent.ScriptHotLoadWatch;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.ConfigurableApplicationContext;
import stub.rearend.RearendStandIn;

@ExtendWith(OutputCaptureExtension.class)
class TdSystemApplicationTest {

    private static RearendStandIn rearend;

    @BeforeAll
    static void startRearend() throws Exception {
        // Port 0 lets the system pick a free port; args reads the real one back through port().
        rearend = new RearendStandIn(0);
    }

    @AfterAll
    static void stopRearend() {
        rearend.stop();
    }

    private static String[] args() {
        // server.port=0 avoids clashing with another running instance, and the discovery entry
        // routes the rear-end service name to the local server.
        return new String[] {"--server.port=0",
                "--spring.cloud.discovery.client.simple.instances.td-modules-rearend[0].uri=http://127.0.0.1:" + rearend.port()};
    }

    private static UserForeignPO user(String name, String nickName, String password) {
        UserForeignPO user = new UserForeignPO();
        user.setUserName(name);
        user.setNickName(nickName);
        user.setPassword(password);
        return user;
    }

    @Test
    void mainStartsTheServiceAndTheWatcherSeesANewScript(CapturedOutput output) throws Exception {
        TdSystemApplication.main(args());
        assertTrue(output.getOut().contains("系统模块启动成功"));
        assertTrue(output.getOut().contains("热加载功能,启动成功"));

        // Written under scriptPath relative to the working directory. The watcher loads files
        // asynchronously, so the loop polls every 100 ms for up to 30 seconds.
        Path script = Files.writeString(Paths.get("scriptPath", "reward.groovy").toAbsolutePath(), "return 1");
        long deadline = System.currentTimeMillis() + 30_000;
        while (!ScriptHotLoadWatch.loaded().contains(script) && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        // Deleted before the assertion, so the file is removed even when the watcher never saw it.
        Files.delete(script);
        assertTrue(ScriptHotLoadWatch.loaded().contains(script));
    }

    @Test
    void feignClientChangesTheRearendUsers() {
        try (ConfigurableApplicationContext context = new org.springframework.boot.SpringApplication(TdSystemApplication.class).run(args())) {
            RemoteRearendService service = context.getBean(RemoteRearendService.class);

            R<Boolean> added = service.userAdd(user("li", "Li", "old"));
            assertEquals(200, added.getCode());
            assertTrue(added.getData());
            // A second add with the same user name must return data false, not fail the call.
            assertFalse(service.userAdd(user("li", "Li", "old")).getData());

            // Fields a call does not change are sent as null. The stored JSON is then read back
            // from the local server to confirm what changed.
            assertTrue(service.userUpdate(user("li", "Li Lei", null)).getData());
            assertEquals("Li Lei", rearend.users().get("li").get("nickName").asText());
            assertTrue(service.userPasswordReset(user("li", null, "new")).getData());
            assertEquals("new", rearend.users().get("li").get("password").asText());

            assertTrue(service.userDelete(user("li", null, null)).getData());
            assertFalse(rearend.users().containsKey("li"));
            // Once the user is deleted, updating it reports false.
            assertFalse(service.userUpdate(user("li", "Li", null)).getData());
        }
    }
}
