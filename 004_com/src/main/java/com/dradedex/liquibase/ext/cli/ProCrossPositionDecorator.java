/*
 * Makes options usable on either side of the invoked subcommand in a picocli command tree. Before
 * parsing, prepareForArgs reads the raw arguments to find the chain of named subcommands. It then
 * adds hidden mirror options: each subcommand option goes onto the root, and each root option goes
 * onto every subcommand in the chain. The wrappers installed by decorate run after parsing,
 * rejecting root-level mirrors that the deepest subcommand does not declare natively and printing
 * a short message for unmatched arguments. Both phases recognize mirrors only by the description
 * prefix, and the mirrors must be in place before the arguments are parsed.
 */
package com.dradedex.liquibase.ext.cli;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import liquibase.integration.commandline.CommandLineDecorator;

import picocli.CommandLine;
import picocli.CommandLine.IExecutionStrategy;
import picocli.CommandLine.IParameterExceptionHandler;
import picocli.CommandLine.ParameterException;
import picocli.CommandLine.ParseResult;
import picocli.CommandLine.Model.CommandSpec;
import picocli.CommandLine.Model.OptionSpec;

/**
 * Lets options be given either before or after the invoked subcommand by registering
 * hidden mirror options at the other position.
 */
public class ProCrossPositionDecorator implements CommandLineDecorator {

    /**
     * Mirrors are identified solely by this text at the start of their first description line, so
     * any option whose description begins this way is treated as a mirror.
     */
    static final String MIRROR_DESCRIPTION_PREFIX = "Cross-position mirror of ";

    @Override
    public void decorate(CommandLine rootCommandLine) {
        // The previous strategy is captured before being replaced so validateAndDispatch can
        // delegate to it once its own check passes.
        final IExecutionStrategy overriddenStrategy = rootCommandLine.getExecutionStrategy();
        rootCommandLine.setExecutionStrategy(parseResult ->
                validateAndDispatch(parseResult, overriddenStrategy));
        final IParameterExceptionHandler priorParamHandler =
                rootCommandLine.getParameterExceptionHandler();
        // Unmatched-argument errors get a custom message, and every other parse error goes to the
        // handler that was installed before.
        rootCommandLine.setParameterExceptionHandler((ex, args) ->
                handleCrossPositionRejection(ex, args, priorParamHandler));
    }

    @Override
    public void prepareForArgs(CommandLine rootCommandLine, String[] args) {
        final CommandSpec rootSpec = rootCommandLine.getCommandSpec();
        // This snapshot is taken before mirrors are added to the root, so subcommand mirrors are
        // never copied back down. Mirrors left from an earlier call are also filtered out.
        final List<OptionSpec> rootOptions = new ArrayList<>();
        for (final OptionSpec spec : rootSpec.options()) {
            if (!isLegacyGlobalAllowlistOption(spec) && !isCrossPositionMirror(spec)) {
                rootOptions.add(spec);
            }
        }
        final List<CommandSpec> invokedPath = findInvokedSpecPath(rootSpec, args);
        if (invokedPath.isEmpty()) {
            return;
        }
        registerSubcommandOptionsOnRoot(rootSpec, invokedPath);
        registerRootOptionsOnSubcommands(rootOptions, invokedPath);
    }

    /**
     * Walks the non-option arguments and collects the chain of subcommands they name,
     * matching names case-insensitively.
     */
    private static List<CommandSpec> findInvokedSpecPath(CommandSpec root, String[] args) {
        final List<CommandSpec> path = new ArrayList<>();
        CommandSpec spec = root;
        for (final String arg : args) {
            // Only tokens beginning with "-" are skipped, so an option's separate value is also
            // tried as a subcommand name.
            if (arg.startsWith("-")) {
                continue;
            }
            final String lower = arg.toLowerCase(Locale.ROOT);
            // An exact lookup of the lowercased word is tried first, then a case-insensitive scan
            // of all keys.
            CommandLine sub = spec.subcommands().get(lower);
            if (sub == null) {
                for (final Map.Entry<String, CommandLine> entry : spec.subcommands().entrySet()) {
                    if (entry.getKey().equalsIgnoreCase(lower)) {
                        sub = entry.getValue();
                        break;
                    }
                }
            }
            if (sub == null) {
                // Unknown words before the first match are skipped, but after the path starts the
                // first unknown word ends the walk. For example, "--x foo update bar" skips "foo",
                // takes "update", and stops at "bar" if "bar" is not a subcommand of update.
                if (!path.isEmpty()) {
                    break;
                }
                continue;
            }
            spec = sub.getCommandSpec();
            path.add(spec);
        }
        return path;
    }

    private void registerSubcommandOptionsOnRoot(CommandSpec rootSpec,
                                                 List<CommandSpec> subSpecs) {
        // Names are compared lowercased, and an option clashing on any name is skipped so the
        // existing definition keeps priority.
        final Set<String> seenAtRoot = existingOptionNames(rootSpec);
        for (final CommandSpec subSpec : subSpecs) {
            for (final OptionSpec opt : subSpec.options()) {
                if (isBuiltInHelpOrVersion(opt)) {
                    continue;
                }
                if (anyNameAlreadyRegistered(opt, seenAtRoot)) {
                    continue;
                }
                rootSpec.addOption(buildHiddenMirror(opt));
                // The new names are recorded so that a same-named option on a deeper subcommand in
                // the path is not mirrored a second time.
                for (final String n : opt.names()) {
                    seenAtRoot.add(n.toLowerCase(Locale.ROOT));
                }
            }
        }
    }

    private void registerRootOptionsOnSubcommands(List<OptionSpec> rootOptions,
                                                  List<CommandSpec> subSpecs) {
        for (final CommandSpec subSpec : subSpecs) {
            // Each subcommand has its own option namespace, so the seen set is rebuilt per
            // subcommand.
            final Set<String> seenOnSub = existingOptionNames(subSpec);
            for (final OptionSpec opt : rootOptions) {
                if (isBuiltInHelpOrVersion(opt)) {
                    continue;
                }
                if (anyNameAlreadyRegistered(opt, seenOnSub)) {
                    continue;
                }
                subSpec.addOption(buildHiddenMirror(opt));
                for (final String n : opt.names()) {
                    seenOnSub.add(n.toLowerCase(Locale.ROOT));
                }
            }
        }
    }

    private static Set<String> existingOptionNames(CommandSpec spec) {
        final Set<String> names = new HashSet<>();
        for (final OptionSpec existing : spec.options()) {
            for (final String n : existing.names()) {
                names.add(n.toLowerCase(Locale.ROOT));
            }
        }
        return names;
    }

    private static boolean anyNameAlreadyRegistered(OptionSpec opt, Set<String> seen) {
        for (final String n : opt.names()) {
            if (seen.contains(n.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isBuiltInHelpOrVersion(OptionSpec opt) {
        return opt.usageHelp() || opt.versionHelp();
    }

    private static boolean isLegacyGlobalAllowlistOption(OptionSpec opt) {
        final String[] desc = opt.description();
        return desc != null && desc.length > 0
                && "Legacy global argument".equals(desc[0]);
    }

    /**
     * Builds a hidden, optional copy of the given option; booleans stay booleans,
     * everything else is accepted as a string.
     */
    private static OptionSpec buildHiddenMirror(OptionSpec source) {
        final boolean isBoolean = Boolean.class.equals(source.type())
                || boolean.class.equals(source.type());
        // Non-boolean mirrors take the raw text with no type conversion, so a mirror cannot fail
        // conversion itself.
        final Class<?> mirrorType = isBoolean ? Boolean.class : String.class;
        final OptionSpec.Builder b = OptionSpec.builder(source.names())
                .required(false)
                .type(mirrorType)
                .hidden(true)
                .description(MIRROR_DESCRIPTION_PREFIX + source.names()[0]);
        if (isBoolean) {
            // Arity 0..1 with fallback "true" lets a bare flag mean true while still accepting an
            // explicit value.
            b.arity("0..1").fallbackValue("true");
        } else if (source.arity() != null && "0..1".equals(source.arity().toString())
                && source.fallbackValue() != null && !source.fallbackValue().isEmpty()) {
            // The optional-value form is copied only when the source has arity 0..1 and a
            // non-empty fallback. Otherwise the String mirror keeps the builder's default arity.
            b.arity("0..1").fallbackValue(source.fallbackValue());
        }
        return b.build();
    }

    static boolean isCrossPositionMirror(OptionSpec opt) {
        final String[] desc = opt.description();
        return desc != null && desc.length > 0 && desc[0] != null
                && desc[0].startsWith(MIRROR_DESCRIPTION_PREFIX);
    }

    private static int validateAndDispatch(ParseResult parseResult,
                                           IExecutionStrategy delegate) {
        // A mirror matched at the root means a subcommand option appeared before the subcommand.
        // This is accepted only when the deepest subcommand declares that option itself. For
        // example, with path [a, b] and --opt declared only on a, giving --opt before a is
        // rejected.
        final List<String> stray = findStrayMirrorMatchesAtRoot(parseResult);
        if (!stray.isEmpty()) {
            final CommandLine root = parseResult.commandSpec().commandLine();
            // UnmatchedArgumentException is a ParameterException, so this is reported the same way
            // as an ordinary unmatched argument.
            throw new CommandLine.UnmatchedArgumentException(root, stray);
        }
        return delegate.execute(parseResult);
    }

    private static int handleCrossPositionRejection(ParameterException ex, String[] args,
                                                    IParameterExceptionHandler prior) throws Exception {
        if (ex instanceof CommandLine.UnmatchedArgumentException uae) {
            System.err.println("Unexpected argument(s): " + String.join(", ", uae.getUnmatched()));
            System.err.println();
            System.err.println("For detailed help, try 'liquibase --help' "
                    + "or 'liquibase <command-name> --help'");
            // The exit code comes from the command on which the parse error was raised.
            return ex.getCommandLine().getCommandSpec().exitCodeOnInvalidInput();
        }
        return prior.handleParseException(ex, args);
    }

    /**
     * Returns mirror options matched at the root that the invoked (deepest) subcommand
     * does not natively declare.
     */
    private static List<String> findStrayMirrorMatchesAtRoot(ParseResult root) {
        ParseResult deepest = root;
        while (deepest.subcommand() != null) {
            deepest = deepest.subcommand();
        }
        // When no subcommand was parsed, the root's own options are the only ones in play and
        // nothing can be stray.
        if (deepest == root) {
            return Collections.emptyList();
        }
        final Set<String> subNativeNames = nativeOptionNames(deepest.commandSpec());
        final List<String> stray = new ArrayList<>();
        for (final OptionSpec opt : root.matchedOptions()) {
            if (!isCrossPositionMirror(opt)) {
                continue;
            }
            if (anyNameAlreadyRegistered(opt, subNativeNames)) {
                continue;
            }
            // Only the option's first name is reported.
            stray.add(opt.names()[0]);
        }
        return stray;
    }

    private static Set<String> nativeOptionNames(CommandSpec spec) {
        final Set<String> names = new HashSet<>();
        for (final OptionSpec opt : spec.options()) {
            // Mirrors are excluded here so that a root option mirrored onto the subcommand does
            // not count as that subcommand's own.
            if (isCrossPositionMirror(opt)) {
                continue;
            }
            for (final String n : opt.names()) {
                names.add(n.toLowerCase(Locale.ROOT));
            }
        }
        return names;
    }
}
