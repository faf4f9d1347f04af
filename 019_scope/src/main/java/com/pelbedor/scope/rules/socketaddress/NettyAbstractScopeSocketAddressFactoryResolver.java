/*
 * Registers the Netty embedded socket address class name against the factory that converts such
 * addresses, and hands that mapping to the inherited resolver through
 * specificFactoriesByClassName. One shared instance is created in the static block.
 */
package com.pelbedor.scope.rules.socketaddress;

import com.pelbedor.scope.rules.socketaddress.factory.EmbeddedScopeSocketAddressFactory;
import com.pelbedor.scope.socketaddress.AbstractScopeSocketAddressFactoryResolver;
import com.pelbedor.scope.socketaddress.ScopeSocketAddressFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * SockeAddressResolver Registry of Netty provided types
 */
public class NettyAbstractScopeSocketAddressFactoryResolver extends AbstractScopeSocketAddressFactoryResolver {

    public static final NettyAbstractScopeSocketAddressFactoryResolver INSTANCE;

    static {
        INSTANCE = new NettyAbstractScopeSocketAddressFactoryResolver();
    }

    @Override
    protected Map<String, ScopeSocketAddressFactory> specificFactoriesByClassName() {
        final Map<String, ScopeSocketAddressFactory> nettyFactoriesByClassName = new HashMap<>();
        // The key is a plain string, so building this map needs no Netty class on the classpath.
        nettyFactoriesByClassName.put("io.netty.channel.embedded.EmbeddedSocketAddress", EmbeddedScopeSocketAddressFactory.INSTANCE);
        return nettyFactoriesByClassName;
    }
}
