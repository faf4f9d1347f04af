/*
 * Builds and holds the protobuf schema for the crawler ingest messages: crawler settings,
 * credentials, filter lists, a credentials package that bundles them for one endpoint, probe
 * results, and a log level enum. A static initializer parses an embedded serialized schema into a
 * file descriptor. It then looks up each message descriptor by position and pairs it with a table
 * of field names used for reflective field access. The per-message fields are package-private, so
 * only classes in this package can read them, while getDescriptor exposes the root descriptor.
 * Everything is set once when the class is first loaded, so the order of steps in the static block
 * matters.
 */
package com.torrotro.agatha.shared.grpc.services.ingest;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;

/**
 * Holds only static state; the private constructor keeps it from being instantiated, and loading
 * the class runs the static block below that fills every field.
 */
public final class CrawlerUtilModels {

    /*
    syntax = "proto3";

    option java_multiple_files = true;
    package com.torrotro.agatha.shared.grpc.services.ingest;

    message CrawlerConfig {
        bool log_reporting_enabled = 1;
        LogReportLevel cur_log_report_level = 2;
    }

    message CrawlerCredentials {
        string username = 1;
        string password = 2;
    }

    message CrawlerFilters {
        repeated string filter = 1;
    }

    message CrawlerCredentialsPackage {
        string endpoint = 1;
        string base_ui_url = 2;
        repeated CrawlerCredentials credentials = 3;
        map<string, CrawlerFilters> filters = 4;
        double throttle_factor = 5;
        string network_id = 6;
        CrawlerConfig crawler_config = 7;
    }

    message ProbeResultMetadata {
        bool is_success = 1;
        string reason = 2;
        string endpoint = 3;
        string username = 4;
    }

    message CrawlerProbeResult {
        repeated ProbeResultMetadata results = 1;
    }

    enum LogReportLevel {
      ERROR = 0;
      WARNING = 1;
      INFO = 2;
      DEBUG = 3;
    }
     */

    private CrawlerUtilModels() {}
    /**
     * Descriptor for CrawlerConfig, with its accessor table on the next field; each message below
     * has the same pair, all final and assigned exactly once in the static block.
     */
    static final Descriptors.Descriptor internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerConfig_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerConfig_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerCredentials_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerCredentials_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerFilters_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerFilters_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerCredentialsPackage_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerCredentialsPackage_fieldAccessorTable;
    /**
     * The map field filters is carried as repeated entries of this nested key/value message, so it
     * gets its own descriptor and table even though it is not a top-level message.
     */
    static final Descriptors.Descriptor internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerCredentialsPackage_FiltersEntry_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerCredentialsPackage_FiltersEntry_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ProbeResultMetadata_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ProbeResultMetadata_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerProbeResult_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerProbeResult_fieldAccessorTable;
    /**
     * Root descriptor for the whole schema; it is not final because it is set from inside the
     * assigner callback rather than by a direct assignment in the static block.
     */
    private static Descriptors.FileDescriptor descriptor;
    static {
        // Serialized schema in protobuf's descriptor encoding, written as octal-escaped string
        // pieces that concatenate into one string; any change must keep it a valid encoded
        // descriptor, or building it throws during class loading and the class becomes unusable.
        String[] descriptorData = {
                "\n\027CrawlerUtilModels.proto\0220com.torrotro" +
                        ".agatha.shared.grpc.services.ingest\"\216\001\n\rCra" +
                        "wlerConfig\022\035\n\025log_reporting_enabled\030\001 \001(\010" +
                        "\022^\n\024cur_log_report_level\030\002 \001(\0162@.com.xebi" +
                        "alabs.agatha.shared.grpc.services.ingest" +
                        ".LogReportLevel\"8\n\022CrawlerCredentials\022\020\n" +
                        "\busername\030\001 \001(\t\022\020\n\010password\030\002 \001(\t\" \n\016Cra" +
                        "wlerFilters\022\016\n\006filter\030\001 \003(\t\"\200\004\n\031CrawlerC" +
                        "redentialsPackage\022\020\n\010endpoint\030\001 \001(\t\022\023\n\013b" +
                        "ase_ui_url\030\002 \001(\t\022Y\n\013credentials\030\003 \003(\013" +
                        "2D.com.torrotro.agatha.shared.grpc.serv" +
                        "ices.ingest.CrawlerCredentials\022i\n\007filter" +
                        "s\030\004 \003(\0132X.com.torrotro.agatha.shared.g" +
                        "rpc.services.ingest.CrawlerCredentialsPa" +
                        "ckage.FiltersEntry\022\027\n\017throttle_factor\030\005" +
                        " \001(\001\022\022\n\nnetwork_id\030\006 \001(\t\022W\n\016crawler_conf" +
                        "ig\030\007 \001(\0132?.com.torrotro.agatha.shared.g" +
                        "rpc.services.ingest.CrawlerConfig\032p\n\014Fil" +
                        "tersEntry\022\013\n\003key\030\001 \001(\t\022O\n\005value\030\002 \001(\0132@." +
                        "com.torrotro.agatha.shared.grpc.services" +
                        ".ingest.CrawlerFilters:\0028\001\"]\n\023ProbeResul" +
                        "tMetadata\022\022\n\nis_success\030\001 \001(\010\022\016\n\006reason\030" +
                        "\002 \001(\t\022\020\n\010endpoint\030\003 \001(\t\022\020\n\busername\030\004 \001(\t" +
                        "\"l\n\022CrawlerProbeResult\022V\n\007results\030\001 \003(\0132" +
                        "E.com.torrotro.agatha.shared.grpc.servi" +
                        "ces.ingest.ProbeResultMetadata*=\n\016LogRep" +
                        "ortLevel\022\t\n\005ERROR\020\000\022\013\n\007WARNING\020\001\022\010\n\004INFO\020" +
                        "\002\022\t\n\005DEBUG\020\003B\002P\001b\006proto3"
        };
        // Callback through which the library hands back the built descriptor; returning null means
        // no extension registry is needed, which matches the empty registerAllExtensions below.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        // Parses descriptorData and invokes the assigner with the result; the empty array means
        // this schema depends on no other schema files. This must run before any getDescriptor
        // call below, which would otherwise return null and fail with a NullPointerException.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[] {
                }, assigner);
        // Indexes follow the order in which messages are declared in the schema, from 0 for
        // CrawlerConfig to 5 for CrawlerProbeResult. The enum is not counted because
        // getMessageTypes lists messages only, and inserting a message earlier in the schema would
        // shift every later index.
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerConfig_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // Field names are listed in field-number order and in camel case, so log_reporting_enabled
        // becomes LogReportingEnabled; the library uses these names to find accessor methods
        // reflectively, so a misspelling surfaces only at runtime.
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerConfig_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerConfig_descriptor,
                new String[] { "LogReportingEnabled", "CurLogReportLevel", });
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerCredentials_descriptor =
                getDescriptor().getMessageTypes().get(1);
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerCredentials_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerCredentials_descriptor,
                new String[] { "Username", "Password", });
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerFilters_descriptor =
                getDescriptor().getMessageTypes().get(2);
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerFilters_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerFilters_descriptor,
                new String[] { "Filter", });
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerCredentialsPackage_descriptor =
                getDescriptor().getMessageTypes().get(3);
        // Seven names cover the seven fields numbered 1 to 7; Credentials is the repeated field
        // and Filters is the map.
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerCredentialsPackage_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerCredentialsPackage_descriptor,
                new String[] { "Endpoint", "BaseUiUrl", "Credentials", "Filters", "ThrottleFactor", "NetworkId",
                        "CrawlerConfig", });
        // Taken from the parent message's nested types, not from the top-level list; index 0 is
        // its only nested type.
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerCredentialsPackage_FiltersEntry_descriptor =
                internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerCredentialsPackage_descriptor.getNestedTypes().get(0);
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerCredentialsPackage_FiltersEntry_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerCredentialsPackage_FiltersEntry_descriptor,
                new String[] { "Key", "Value", });
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ProbeResultMetadata_descriptor =
                getDescriptor().getMessageTypes().get(4);
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ProbeResultMetadata_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ProbeResultMetadata_descriptor,
                new String[] { "IsSuccess", "Reason", "Endpoint", "Username", });
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerProbeResult_descriptor =
                getDescriptor().getMessageTypes().get(5);
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerProbeResult_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerProbeResult_descriptor,
                new String[] { "Results", });
    }

    /**
     * Does nothing because the schema declares no extensions, so there is nothing to add to the
     * registry.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        // ExtensionRegistry extends ExtensionRegistryLite, so the cast selects the overload above
        // instead of recursing into this one.
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    /**
     * Returns the root file descriptor; calling it from outside first completes class loading, so
     * the static block has already run and the result is non-null.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
}
