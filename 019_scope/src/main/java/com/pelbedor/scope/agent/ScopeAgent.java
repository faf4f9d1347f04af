/*
 * premain calls install and then, with coverage on, opens one session for the rest of the JVM's
 * life and adds a shutdown hook that closes it. install reads the settings, records whether
 * coverage is active, registers the reporter, installs each rule in RULES and, with coverage on,
 * the Byte Buddy transformer from coverageAgentBuilder. That transformer rewrites every declared
 * method of the accepted classes through CoverageMethodVisitor. closeAndExtract turns a closed
 * session into ScopeCoverageData, which the hook prints as JSON.
 */
package com.pelbedor.scope.agent;

import com.pelbedor.scope.coverage.CoverageSession;
import com.pelbedor.scope.coverage.CoverageSessionAnalyzer;
import com.pelbedor.scope.coverage.CoverageSessionReport;
import com.pelbedor.scope.coverage.GlobalCoverageReporter;
import com.pelbedor.scope.coverage.ScopeCoverageExtractor;
import com.pelbedor.scope.coverage.extractor.model.ScopeCoverageData;
import com.pelbedor.scope.coverage.instrumentation.CoverageMethodVisitor;
import com.pelbedor.scope.coverage.instrumentation.CoveragePackageContainerResolver;
import com.pelbedor.scope.coverage.instrumentation.CoverageTypePredicate;
import com.pelbedor.scope.coverage.reporter.impl.CoverageReporterImplFactory;
import com.pelbedor.scope.coverage.session.distributed.instrumentation.NettyChannelDistributedContextScopeRule;
import com.pelbedor.scope.coverage.session.distributed.instrumentation.NettyChannelUnsafeDistributedContextScopeRule;
import com.pelbedor.scope.rules.ScopeAgentRule;
import com.pelbedor.scope.sender.internal.serializers.ObjectMapperFactory;
import com.pelbedor.scope.settings.ScopeSettings;
import com.pelbedor.scope.settings.ScopeSettingsResolver;
import com.pelbedor.scope.statistics.Statistics;
import com.pelbedor.scope.utils.sourcecode.SourceCodeUtilsResolver;
import java.lang.instrument.Instrumentation;
import java.util.Arrays;
import java.util.List;
import net.bytebuddy.agent.builder.AgentBuilder;
import net.bytebuddy.asm.AsmVisitorWrapper;
import net.bytebuddy.description.type.TypeDescription;
import net.bytebuddy.jar.asm.ClassReader;
import net.bytebuddy.jar.asm.ClassWriter;
import net.bytebuddy.matcher.ElementMatcher;
import net.bytebuddy.matcher.ElementMatchers;

/**
 * Agent start (-javaagent): registers the coverage reporter and the agent rules, and with
 * SCOPE_CODE_PATH=true instruments the selected classes for line coverage, runs the whole program
 * in one coverage session and prints its coverage when the JVM exits.
 */
public final class ScopeAgent {
    /**
     * Installed in this order on every install call, whether coverage is on or not.
     */
    private static final List<ScopeAgentRule> RULES = Arrays.<ScopeAgentRule>asList(
            new NettyChannelDistributedContextScopeRule(),
            new NettyChannelUnsafeDistributedContextScopeRule());

    private ScopeAgent() {
    }

    public static void premain(String agentArgs, Instrumentation instrumentation) {
        install(instrumentation);
        // Settings are resolved again here; a session is opened only when SCOPE_CODE_PATH is on.
        if (isCoverageEnabled(ScopeSettingsResolver.INSTANCE.get())) {
            // premain runs before the application's main method, so lines hit anywhere in the run
            // are reported into this session.
            final CoverageSession session = GlobalCoverageReporter.get().startSession();
            Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs at JVM exit: the coverage JSON goes to standard output and the
                    // statistics report to standard error.
                    System.out.println("Scope coverage: " + toJson(closeAndExtract(session)));
                    System.err.println(Statistics.INSTANCE.getReport());
                }
            }, "scope-coverage-report"));
        }
    }

    public static void install(Instrumentation instrumentation) {
        ScopeSettings settings = ScopeSettingsResolver.INSTANCE.get();
        boolean coverage = isCoverageEnabled(settings);
        // Recorded before anything is installed, and also when coverage is off.
        Statistics.INSTANCE.registerCoverageActivation(coverage);
        GlobalCoverageReporter.registerIfAbsent(CoverageReporterImplFactory.INSTANCE.create(settings));
        for (ScopeAgentRule rule : RULES) {
            rule.install(instrumentation);
        }
        if (coverage) {
            // Without a redefinition strategy the transformer only affects classes loaded after
            // this point.
            coverageAgentBuilder().installOn(instrumentation);
        }
    }

    public static ScopeCoverageData closeAndExtract(CoverageSession session) {
        // close ends the session and its data goes to the analyzer, which builds a
        // CoverageSessionReport of source codes; the extractor turns that into the reportable
        // model.
        CoverageSessionReport report = CoverageSessionAnalyzer.INSTANCE.analyze(session.close());
        return ScopeCoverageExtractor.INSTANCE.analyze(report);
    }

    static AgentBuilder coverageAgentBuilder() {
        final CoverageTypePredicate predicate = new CoverageTypePredicate(SourceCodeUtilsResolver.INSTANCE.get(),
                CoveragePackageContainerResolver.INSTANCE.get());
        // disableClassFormatChanges keeps fields and method signatures as they are, so only method
        // bodies change. Types from Byte Buddy, the agent's own com.pelbedor.scope packages,
        // java., jdk., sun., synthetic types and anything on the bootstrap loader are skipped, so
        // neither the agent nor the JDK is instrumented. For the rest, SKIP_FRAMES drops the old
        // stack map frames and COMPUTE_FRAMES rebuilds them, because CoverageMethodVisitor adds
        // code and the old frames would no longer match.
        return new AgentBuilder.Default()
                .disableClassFormatChanges()
                .ignore(ElementMatchers.<TypeDescription>nameStartsWith("net.bytebuddy.")
                        .or(ElementMatchers.<TypeDescription>nameStartsWith("com.pelbedor.scope."))
                        .or(ElementMatchers.<TypeDescription>nameStartsWith("java."))
                        .or(ElementMatchers.<TypeDescription>nameStartsWith("jdk."))
                        .or(ElementMatchers.<TypeDescription>nameStartsWith("sun."))
                        .or(ElementMatchers.<TypeDescription>isSynthetic()), ElementMatchers.isBootstrapClassLoader())
                .type(new ElementMatcher<TypeDescription>() {
                    @Override
                    public boolean matches(TypeDescription target) {
                        // A type without a package description is rejected before the predicate
                        // sees it; the predicate is built once and used for every match.
                        return target.getPackage() != null && predicate.filter(target);
                    }
                })
                .transform((builder, typeDescription, classLoader, module, protectionDomain) -> builder.visit(
                        new AsmVisitorWrapper.ForDeclaredMethods()
                                .writerFlags(ClassWriter.COMPUTE_FRAMES)
                                .readerFlags(ClassReader.SKIP_FRAMES)
                                .method(ElementMatchers.any(), (instrumentedType, instrumentedMethod, methodVisitor,
                                        implementationContext, typePool, writerFlags, readerFlags) ->
                                        new CoverageMethodVisitor(instrumentedType.getInternalName(), methodVisitor))));
    }

    private static boolean isCoverageEnabled(ScopeSettings settings) {
        // Only a Boolean TRUE turns coverage on; the string "true", null or any other value leaves
        // it off.
        return Boolean.TRUE.equals(settings.getSetting("SCOPE_CODE_PATH"));
    }

    private static String toJson(Object value) {
        try {
            return ObjectMapperFactory.newConfiguredObjectMapper().writeValueAsString(value);
        } catch (Exception e) {
            // A value that cannot be serialized falls back to its toString, so the exit hook still
            // prints something.
            return String.valueOf(value);
        }
    }
}
