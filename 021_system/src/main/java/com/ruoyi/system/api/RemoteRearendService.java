/*
 * Declares a Feign client that forwards user add, update, password-reset and delete calls to the
 * service registered as td-modules-rearend, each as a POST with the user object as the JSON body
 * and an R-wrapped Boolean result.
 */
package com.ruoyi.system.api;

import com.ruoyi.common.core.domain.R;
import com.ruoyi.system.domain.po.UserForeignPO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * contextId gives this client its own bean name, so other Feign interfaces aimed at the same
 * service do not clash.
 */
@FeignClient(contextId = "RemoteRearendService", value = "td-modules-rearend")
public interface RemoteRearendService {

    // 新增用户数据
    @PostMapping("/userHandle/userAdd")
    R<Boolean> userAdd(@RequestBody UserForeignPO user);

    // 修改用户数据
    @PostMapping("/userHandle/userUpdate")
    R<Boolean> userUpdate(@RequestBody UserForeignPO user);

    // 重置用户密码
    @PostMapping("/userHandle/userPasswordReset")
    R<Boolean> userPasswordReset(@RequestBody UserForeignPO user);

    // 删除用户数据
    @PostMapping("/userHandle/userDelete")
    R<Boolean> userDelete(@RequestBody UserForeignPO user);
}
