/*
 * Boots the system module as a Spring Boot application with custom config, Swagger and Feign
 * client scanning enabled, then starts a script hot-load watcher on two relative directories.
 */
package com.ruoyi.system;

import com.ruoyi.common.security.annotation.EnableCustomConfig;
import com.ruoyi.common.security.annotation.EnableRyFeignClients;
import com.ruoyi.common.swagger.annotation.EnableCustomSwagger2;
import com.windforce.framework.agent.ScriptHotLoadWatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@EnableCustomConfig
@EnableCustomSwagger2
@EnableRyFeignClients
@SpringBootApplication
public class TdSystemApplication {

    private static final Logger log = LoggerFactory.getLogger(TdSystemApplication.class);

    public static void main(String[] args) {
        // Runs first, so the watcher starts only after the Spring context is up; if this call
        // throws, the watcher is never started.
        SpringApplication.run(TdSystemApplication.class, args);
        try {
            //开启热加载
            ScriptHotLoadWatch.start("./libPath", "./scriptPath");
            log.info("系统模块:热加载功能,启动成功");
        } catch (Exception e) {
            log.info("系统模块:热加载功能,启动失败");
        }
        System.out.println("(♥◠‿◠)ﾉﾞ  系统模块启动成功   ლ(´ڡ`ლ)ﾞ");


    }

}
