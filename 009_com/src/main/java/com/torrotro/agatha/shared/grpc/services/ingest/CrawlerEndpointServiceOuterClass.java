package com.torrotro.agatha.shared.grpc.services.ingest;

public final class CrawlerEndpointServiceOuterClass {
  private CrawlerEndpointServiceOuterClass() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ReportCrawlerLogMessageRequest_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ReportCrawlerLogMessageRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ReportCrawlerLogMessageResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ReportCrawlerLogMessageResponse_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerQueueMessage_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerQueueMessage_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PollCrawlerMessageRequest_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PollCrawlerMessageRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PollCrawlerUMMessageRequest_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PollCrawlerUMMessageRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PollCrawlerMessageResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PollCrawlerMessageResponse_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PollCrawlerUMMessageResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PollCrawlerUMMessageResponse_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerMessageRequest_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerMessageRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMMessageRequest_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMMessageRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerMessageResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerMessageResponse_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMMessageResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMMessageResponse_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_AckCrawlerMessageRequest_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_AckCrawlerMessageRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_AckCrawlerUMMessageRequest_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_AckCrawlerUMMessageRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_AckCrawlerMessageResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_AckCrawlerMessageResponse_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_AckCrawlerUMMessageResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_AckCrawlerUMMessageResponse_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerStatusRequest_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerStatusRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMStatusRequest_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMStatusRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerStatusResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerStatusResponse_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMStatusResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMStatusResponse_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushProbeStatusRequest_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushProbeStatusRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushProbeUMStatusRequest_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushProbeUMStatusRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushProbeStatusResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushProbeStatusResponse_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushProbeUMStatusResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushProbeUMStatusResponse_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_DedupeMetadata_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_DedupeMetadata_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_KnownArtefactRequestDescription_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_KnownArtefactRequestDescription_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_KnownArtefactResponseDescription_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_KnownArtefactResponseDescription_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CheckWhichArtefactsAreKnownRequest_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CheckWhichArtefactsAreKnownRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CheckWhichUMArtefactsAreKnownRequest_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CheckWhichUMArtefactsAreKnownRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CheckWhichArtefactsAreKnownResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CheckWhichArtefactsAreKnownResponse_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CheckWhichUMArtefactsAreKnownResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CheckWhichUMArtefactsAreKnownResponse_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ArtefactDedupeMetadataRequest_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ArtefactDedupeMetadataRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ArtefactDedupeUMMetadataRequest_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ArtefactDedupeUMMetadataRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ArtefactDedupeMetadataResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ArtefactDedupeMetadataResponse_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ArtefactDedupeUMMetadataResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ArtefactDedupeUMMetadataResponse_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerData_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerData_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerDataRequest_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerDataRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMDataRequest_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMDataRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerDataResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerDataResponse_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMDataResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMDataResponse_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushMultipleCrawlerDataRequest_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushMultipleCrawlerDataRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushMultipleCrawlerUMDataRequest_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushMultipleCrawlerUMDataRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushMultipleCrawlerDataResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushMultipleCrawlerDataResponse_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushMultipleCrawlerUMDataResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushMultipleCrawlerUMDataResponse_fieldAccessorTable;

  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static  com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    String[] descriptorData = {
      "\n#ingest/CrawlerEndpointService.proto\u00120com.xebialabs.agatha.shared.grpc.services.ingest\u001a\u0016CrawlerQueueType.proto\u001a\u0014DataSourceType.proto\u001a\u0017CrawlerUtilModels.proto\"\u00b5\u0002\n\u001eReportCrawlerLogMessageRequest\u0012\u0011\n\ttenant_id\u0018\u0001 \u0001(\t\u0012\u0011\n\tplugin_id\u0018\u0002 \u0001(\t\u0012\u0012\n\nnetwork_id\u0018\u0003 \u0001(\t\u0012\u0016\n\u000edata_source_id\u0018\u0004 \u0001(\t\u0012S\n\tlog_level\u0018\u0005 \u0001(\u000e2@.com.xebialabs.agatha.shared.grpc.services.ingest.LogReportLevel\u0012\u0013\n\u000blog_content\u0018\u0006 \u0001(\t\u0012W\n\u0010data_source_typ",
      "e\u0018\u0007 \u0001(\u000e29.com.xebialabs.agatha.shared.grpc.services.DataSourceTypeB\u0002\u0018\u0001\"!\n\u001fReportCrawlerLogMessageResponse\"/\n\u0013CrawlerQueueMessage\u0012\n\n\u0002id\u0018\u0001 \u0001(\t\u0012\f\n\u0004json\u0018\u0002 \u0001(\t\"\u00cf\u0001\n\u0019PollCrawlerMessageRequest\u0012S\n\u0010data_source_type\u0018\u0001 \u0001(\u000e29.com.xebialabs.agatha.shared.grpc.services.DataSourceType\u0012\u0011\n\ttenant_id\u0018\u0002 \u0001(\t\u0012F\n\u0005queue\u0018\u0003 \u0001(\u000e27.com.xebialabs.agatha.shared.grpc.services.ingest.Queue:\u0002\u0018\u0001\"\u009f\u0001\n\u001bPollCrawlerUMMessageRequest\u0012\u0011\n\t",
      "tenant_id\u0018\u0001 \u0001(\t\u0012\u0011\n\tplugin_id\u0018\u0002 \u0001(\t\u0012\u0012\n\nnetwork_id\u0018\u0003 \u0001(\t\u0012F\n\u0005queue\u0018\u0004 \u0001(\u000e27.com.xebialabs.agatha.shared.grpc.services.ingest.Queue\"\u00d6\u0001\n\u001aPollCrawlerMessageResponse\u0012V\n\u0007message\u0018\u0001 \u0001(\u000b2E.com.xebialabs.agatha.shared.grpc.services.ingest.CrawlerQueueMessage\u0012\u0011\n\ttenant_id\u0018\u0002 \u0001(\t\u0012\u0012\n\nmessage_id\u0018\u0003 \u0001(\t\u0012\u0016\n\u000edata_source_id\u0018\u0004 \u0001(\t\u0012\u001d\n\u0015encrypted_credentials\u0018\u0005 \u0001(\f:\u0002\u0018\u0001\"\u009f\u0002\n\u001cPollCrawlerUMMessageResponse\u0012V\n\u0007message\u0018\u0001 \u0001(\u000b2E.com.",
      "xebialabs.agatha.shared.grpc.services.ingest.CrawlerQueueMessage\u0012\u0011\n\ttenant_id\u0018\u0002 \u0001(\t\u0012\u0012\n\nmessage_id\u0018\u0003 \u0001(\t\u0012\u0016\n\u000edata_source_id\u0018\u0004 \u0001(\t\u0012h\n\u0013credentials_package\u0018\u0005 \u0001(\u000b2K.com.xebialabs.agatha.shared.grpc.services.ingest.CrawlerCredentialsPackage\"\u00f8\u0001\n\u0019PushCrawlerMessageRequest\u0012\u0011\n\ttenant_id\u0018\u0001 \u0001(\t\u0012S\n\u0010data_source_type\u0018\u0002 \u0001(\u000e29.com.xebialabs.agatha.shared.grpc.services.DataSourceType\u0012\u0016\n\u000edata_source_id\u0018\u0003 \u0001(\t\u0012\u000f\n\u0007messa",
      "ge\u0018\u0004 \u0001(\t\u0012F\n\u0005queue\u0018\u0005 \u0001(\u000e27.com.xebialabs.agatha.shared.grpc.services.ingest.Queue:\u0002\u0018\u0001\"\u00c8\u0001\n\u001bPushCrawlerUMMessageRequest\u0012\u0011\n\ttenant_id\u0018\u0001 \u0001(\t\u0012\u0011\n\tplugin_id\u0018\u0002 \u0001(\t\u0012\u0012\n\nnetwork_id\u0018\u0003 \u0001(\t\u0012\u0016\n\u000edata_source_id\u0018\u0004 \u0001(\t\u0012\u000f\n\u0007message\u0018\u0005 \u0001(\t\u0012F\n\u0005queue\u0018\u0006 \u0001(\u000e27.com.xebialabs.agatha.shared.grpc.services.ingest.Queue\" \n\u001aPushCrawlerMessageResponse:\u0002\u0018\u0001\"\u001e\n\u001cPushCrawlerUMMessageResponse\"\u00e2\u0001\n\u0018AckCrawlerMessageRequest\u0012S\n\u0010data_source_ty",
      "pe\u0018\u0001 \u0001(\u000e29.com.xebialabs.agatha.shared.grpc.services.DataSourceType\u0012\u0011\n\ttenant_id\u0018\u0002 \u0001(\t\u0012F\n\u0005queue\u0018\u0003 \u0001(\u000e27.com.xebialabs.agatha.shared.grpc.services.ingest.Queue\u0012\u0012\n\nmessage_id\u0018\u0004 \u0001(\t:\u0002\u0018\u0001\"\u00b2\u0001\n\u001aAckCrawlerUMMessageRequest\u0012\u0011\n\ttenant_id\u0018\u0001 \u0001(\t\u0012\u0011\n\tplugin_id\u0018\u0002 \u0001(\t\u0012\u0012\n\nnetwork_id\u0018\u0003 \u0001(\t\u0012F\n\u0005queue\u0018\u0004 \u0001(\u000e27.com.xebialabs.agatha.shared.grpc.services.ingest.Queue\u0012\u0012\n\nmessage_id\u0018\u0005 \u0001(\t\"\u001f\n\u0019AckCrawlerMessageResponse:\u0002\u0018\u0001\"\u001d\n\u001b",
      "AckCrawlerUMMessageResponse\"\u00b6\u0001\n\u0018PushCrawlerStatusRequest\u0012\u0011\n\ttenant_id\u0018\u0001 \u0001(\t\u0012S\n\u0010data_source_type\u0018\u0002 \u0001(\u000e29.com.xebialabs.agatha.shared.grpc.services.DataSourceType\u0012\u0016\n\u000edata_source_id\u0018\u0003 \u0001(\t\u0012\u0016\n\u000ecrawler_status\u0018\u0004 \u0001(\t:\u0002\u0018\u0001\"r\n\u001aPushCrawlerUMStatusRequest\u0012\u0011\n\ttenant_id\u0018\u0001 \u0001(\t\u0012\u0011\n\tplugin_id\u0018\u0002 \u0001(\t\u0012\u0016\n\u000edata_source_id\u0018\u0003 \u0001(\t\u0012\u0016\n\u000ecrawler_status\u0018\u0004 \u0001(\t\"\u001f\n\u0019PushCrawlerStatusResponse:\u0002\u0018\u0001\"\u001d\n\u001bPushCrawlerUMStatusResponse\"\u00c4\u0001\n\u0016Pus",
      "hProbeStatusRequest\u0012\u0011\n\ttenant_id\u0018\u0001 \u0001(\t\u0012S\n\u0010data_source_type\u0018\u0002 \u0001(\u000e29.com.xebialabs.agatha.shared.grpc.services.DataSourceType\u0012\u0016\n\u000edata_source_id\u0018\u0003 \u0001(\t\u0012\u0010\n\bprobe_id\u0018\u0004 \u0001(\u0003\u0012\u0014\n\fprobe_status\u0018\u0005 \u0001(\t:\u0002\u0018\u0001\"\u00c6\u0001\n\u0018PushProbeUMStatusRequest\u0012\u0011\n\ttenant_id\u0018\u0001 \u0001(\t\u0012\u0011\n\tplugin_id\u0018\u0002 \u0001(\t\u0012\u0016\n\u000edata_source_id\u0018\u0003 \u0001(\t\u0012\u0010\n\bprobe_id\u0018\u0004 \u0001(\u0003\u0012Z\n\fprobe_status\u0018\u0005 \u0001(\u000b2D.com.xebialabs.agatha.shared.grpc.services.ingest.CrawlerProbeResult\"\u001d\n\u0017Push",
      "ProbeStatusResponse:\u0002\u0018\u0001\"\u001b\n\u0019PushProbeUMStatusResponse\"\u0080\u0001\n\u000eDedupeMetadata\u0012\u0013\n\u000bartefact_id\u0018\u0001 \u0001(\t\u0012\u000f\n\u0007version\u0018\u0002 \u0001(\t\u0012!\n\u0019incremental_run_timestamp\u0018\u0003 \u0001(\u0003\u0012%\n\u001dnon_incremental_run_timestamp\u0018\u0004 \u0001(\u0003\"G\n\u001fKnownArtefactRequestDescription\u0012\u0013\n\u000bartefact_id\u0018\u0001 \u0001(\t\u0012\u000f\n\u0007version\u0018\u0002 \u0001(\t\"I\n KnownArtefactResponseDescription\u0012\u0013\n\u000bartefact_id\u0018\u0001 \u0001(\t\u0012\u0010\n\bis_known\u0018\u0002 \u0001(\b\"\u008e\u0002\n\"CheckWhichArtefactsAreKnownRequest\u0012\u0011\n\ttenant_id\u0018\u0001 \u0001(\t\u0012S\n\u0010data_so",
      "urce_type\u0018\u0002 \u0001(\u000e29.com.torrotro.agatha.shared.grpc.services.DataSourceType\u0012\u0016\n\u000edata_source_id\u0018\u0003 \u0001(\t\u0012d\n\tartefacts\u0018\u0004 \u0003(\u000b2Q.com.torrotro.agatha.shared.grpc.services.ingest.KnownArtefactRequestDescription:\u0002\u0018\u0001\"\u009f\u0002\n$CheckWhichUMArtefactsAreKnownRequest\u0012\u0011\n\ttenant_id\u0018\u0001 \u0001(\t\u0012S\n\u0010data_source_type\u0018\u0002 \u0001(\u000e29.com.torrotro.agatha.shared.grpc.services.DataSourceType\u0012\u0011\n\tplugin_id\u0018\u0003 \u0001(\t\u0012\u0016\n\u000edata_source_id\u0018\u0004 \u0001(\t\u0012d\n\tarte",
      "facts\u0018\u0005 \u0003(\u000b2Q.com.xebialabs.agatha.shared.grpc.services.ingest.KnownArtefactRequestDescription\"\u0090\u0001\n#CheckWhichArtefactsAreKnownResponse\u0012e\n\tartefacts\u0018\u0001 \u0003(\u000b2R.com.xebialabs.agatha.shared.grpc.services.ingest.KnownArtefactResponseDescription:\u0002\u0018\u0001\"\u008e\u0001\n%CheckWhichUMArtefactsAreKnownResponse\u0012e\n\tartefacts\u0018\u0001 \u0003(\u000b2R.com.xebialabs.agatha.shared.grpc.services.ingest.KnownArtefactResponseDescription\"\u00b8\u0001\n\u001dArtefactD",
      "edupeMetadataRequest\u0012\u0011\n\ttenant_id\u0018\u0001 \u0001(\t\u0012S\n\u0010data_source_type\u0018\u0002 \u0001(\u000e29.com.xebialabs.agatha.shared.grpc.services.DataSourceType\u0012\u0016\n\u000edata_source_id\u0018\u0003 \u0001(\t\u0012\u0013\n\u000bartefact_id\u0018\u0004 \u0003(\t:\u0002\u0018\u0001\"\u00c9\u0001\n\u001fArtefactDedupeUMMetadataRequest\u0012\u0011\n\ttenant_id\u0018\u0001 \u0001(\t\u0012S\n\u0010data_source_type\u0018\u0002 \u0001(\u000e29.com.xebialabs.agatha.shared.grpc.services.DataSourceType\u0012\u0011\n\tplugin_id\u0018\u0003 \u0001(\t\u0012\u0016\n\u000edata_source_id\u0018\u0004 \u0001(\t\u0012\u0013\n\u000bartefact_id\u0018\u0005 \u0003(\t\"t\n\u001eArtefactDedupeMetad",
      "ataResponse\u0012N\n\u0004data\u0018\u0001 \u0003(\u000b2@.com.xebialabs.agatha.shared.grpc.services.ingest.DedupeMetadata:\u0002\u0018\u0001\"r\n ArtefactDedupeUMMetadataResponse\u0012N\n\u0004data\u0018\u0001 \u0003(\u000b2@.com.xebialabs.agatha.shared.grpc.services.ingest.DedupeMetadata\"\u0087\u0001\n\u000bCrawlerData\u0012Y\n\u000fdedupe_metadata\u0018\u0001 \u0001(\u000b2@.com.xebialabs.agatha.shared.grpc.services.ingest.DedupeMetadata\u0012\f\n\u0004data\u0018\u0002 \u0001(\t\u0012\u000f\n\u0007version\u0018\u0003 \u0001(\t\"\u0085\u0002\n\u0016PushCrawlerDataRequest\u0012\u0011\n\ttenant_id\u0018\u0001 \u0001(\t\u0012S\n\u0010d",
      "ata_source_type\u0018\u0002 \u0001(\u000e29.com.xebialabs.agatha.shared.grpc.services.DataSourceType\u0012\u0016\n\u000edata_source_id\u0018\u0003 \u0001(\t\u0012O\n\bartefact\u0018\u0004 \u0001(\u000b2=.com.xebialabs.agatha.shared.grpc.services.ingest.CrawlerData\u0012\u0016\n\u000ecrawler_status\u0018\u0005 \u0001(\t:\u0002\u0018\u0001\"\u0096\u0002\n\u0018PushCrawlerUMDataRequest\u0012\u0011\n\ttenant_id\u0018\u0001 \u0001(\t\u0012S\n\u0010data_source_type\u0018\u0002 \u0001(\u000e29.com.xebialabs.agatha.shared.grpc.services.DataSourceType\u0012\u0011\n\tplugin_id\u0018\u0003 \u0001(\t\u0012\u0016\n\u000edata_source_id\u0018\u0004 \u0001(\t\u0012O\n\bartefac",
      "t\u0018\u0005 \u0001(\u000b2=.com.xebialabs.agatha.shared.grpc.services.ingest.CrawlerData\u0012\u0016\n\u000ecrawler_status\u0018\u0006 \u0001(\t\"/\n\u0017PushCrawlerDataResponse\u0012\u0010\n\bis_known\u0018\u0001 \u0001(\b:\u0002\u0018\u0001\"-\n\u0019PushCrawlerUMDataResponse\u0012\u0010\n\bis_known\u0018\u0001 \u0001(\b\"\u008e\u0002\n\u001ePushMultipleCrawlerDataRequest\u0012\u0011\n\ttenant_id\u0018\u0001 \u0001(\t\u0012S\n\u0010data_source_type\u0018\u0002 \u0001(\u000e29.com.xebialabs.agatha.shared.grpc.services.DataSourceType\u0012\u0016\n\u000edata_source_id\u0018\u0003 \u0001(\t\u0012P\n\tartefacts\u0018\u0004 \u0003(\u000b2=.com.xebialabs.agatha.shar",
      "ed.grpc.services.ingest.CrawlerData\u0012\u0016\n\u000ecrawler_status\u0018\u0005 \u0001(\t:\u0002\u0018\u0001\"\u009f\u0002\n PushMultipleCrawlerUMDataRequest\u0012\u0011\n\ttenant_id\u0018\u0001 \u0001(\t\u0012S\n\u0010data_source_type\u0018\u0002 \u0001(\u000e29.com.xebialabs.agatha.shared.grpc.services.DataSourceType\u0012\u0011\n\tplugin_id\u0018\u0003 \u0001(\t\u0012\u0016\n\u000edata_source_id\u0018\u0004 \u0001(\t\u0012P\n\tartefacts\u0018\u0005 \u0003(\u000b2=.com.xebialabs.agatha.shared.grpc.services.ingest.CrawlerData\u0012\u0016\n\u000ecrawler_status\u0018\u0006 \u0001(\t\"\u0092\u0001\n\u001fPushMultipleCrawlerDataResponse\u0012k\n\u000fknown_a",
      "rtefacts\u0018\u0001 \u0003(\u000b2R.com.xebialabs.agatha.shared.grpc.services.ingest.KnownArtefactResponseDescription:\u0002\u0018\u0001\"\u0090\u0001\n!PushMultipleCrawlerUMDataResponse\u0012k\n\u000fknown_artefacts\u0018\u0001 \u0003(\u000b2R.com.xebialabs.agatha.shared.grpc.services.ingest.KnownArtefactResponseDescription2\u0086\u001e\n\u0016CrawlerEndpointService\u0012\u00b7\u0001\n\u0010ReportCrawlerLog\u0012P.com.xebialabs.agatha.shared.grpc.services.ingest.ReportCrawlerLogMessageRequest\u001aQ.com.xebialabs.agat",
      "ha.shared.grpc.services.ingest.ReportCrawlerLogMessageResponse\u0012\u00ad\u0001\n\u000bPollMessage\u0012K.com.torrotro.agatha.shared.grpc.services.ingest.PollCrawlerMessageRequest\u001aL.com.torrotro.agatha.shared.grpc.services.ingest.PollCrawlerMessageResponse\"\u0003\u0088\u0002\u0001\u0012\u00ad\u0001\n\u000bPushMessage\u0012K.com.torrotro.agatha.shared.grpc.services.ingest.PushCrawlerMessageRequest\u001aL.com.torrotro.agatha.shared.grpc.services.ingest.PushCrawlerMessag",
      "eResponse\"\u0003\u0088\u0002\u0001\u0012\u00aa\u0001\n\nAckMessage\u0012J.com.xebialabs.agatha.shared.grpc.services.ingest.AckCrawlerMessageRequest\u001aK.com.xebialabs.agatha.shared.grpc.services.ingest.AckCrawlerMessageResponse\"\u0003\u0088\u0002\u0001\u0012\u00ae\u0001\n\rPollUMMessage\u0012M.com.xebialabs.agatha.shared.grpc.services.ingest.PollCrawlerUMMessageRequest\u001aN.com.xebialabs.agatha.shared.grpc.services.ingest.PollCrawlerUMMessageResponse\u0012\u00ae\u0001\n\rPushUMMessage\u0012M.com.xebialabs.a",
      "gatha.shared.grpc.services.ingest.PushCrawlerUMMessageRequest\u001aN.com.torrotro.agatha.shared.grpc.services.ingest.PushCrawlerUMMessageResponse\u0012\u00ab\u0001\n\fAckUMMessage\u0012L.com.torrotro.agatha.shared.grpc.services.ingest.AckCrawlerUMMessageRequest\u001aM.com.torrotro.agatha.shared.grpc.services.ingest.AckCrawlerUMMessageResponse\u0012\u00aa\u0001\n\nPushStatus\u0012J.com.torrotro.agatha.shared.grpc.services.ingest.PushCrawlerStatusR",
      "equest\u001aK.com.torrotro.agatha.shared.grpc.services.ingest.PushCrawlerStatusResponse\"\u0003\u0088\u0002\u0001\u0012\u00ab\u0001\n\u000fPushProbeStatus\u0012H.com.torrotro.agatha.shared.grpc.services.ingest.PushProbeStatusRequest\u001aI.com.torrotro.agatha.shared.grpc.services.ingest.PushProbeStatusResponse\"\u0003\u0088\u0002\u0001\u0012\u00ab\u0001\n\fPushUMStatus\u0012L.com.torrotro.agatha.shared.grpc.services.ingest.PushCrawlerUMStatusRequest\u001aM.com.torrotro.agatha.shared.grpc.service",
      "s.ingest.PushCrawlerUMStatusResponse\u0012\u00ac\u0001\n\u0011PushProbeUMStatus\u0012J.com.torrotro.agatha.shared.grpc.services.ingest.PushProbeUMStatusRequest\u001aK.com.torrotro.agatha.shared.grpc.services.ingest.PushProbeUMStatusResponse\u0012\u00cf\u0001\n\u001bCheckWhichArtefactsAreKnown\u0012T.com.torrotro.agatha.shared.grpc.services.ingest.CheckWhichArtefactsAreKnownRequest\u001aU.com.torrotro.agatha.shared.grpc.services.ingest.CheckWhichArtefacts",
      "AreKnownResponse\"\u0003\u0088\u0002\u0001\u0012\u00c3\u0001\n\u0019GetArtefactDedupeMetadata\u0012O.com.torrotro.agatha.shared.grpc.services.ingest.ArtefactDedupeMetadataRequest\u001aP.com.torrotro.agatha.shared.grpc.services.ingest.ArtefactDedupeMetadataResponse\"\u0003\u0088\u0002\u0001\u0012\u00d0\u0001\n\u001dCheckWhichUMArtefactsAreKnown\u0012V.com.torrotro.agatha.shared.grpc.services.ingest.CheckWhichUMArtefactsAreKnownRequest\u001aW.com.torrotro.agatha.shared.grpc.services.ingest.CheckWh",
      "ichUMArtefactsAreKnownResponse\u0012\u00c4\u0001\n\u001bGetArtefactDedupeUMMetadata\u0012Q.com.torrotro.agatha.shared.grpc.services.ingest.ArtefactDedupeUMMetadataRequest\u001aR.com.torrotro.agatha.shared.grpc.services.ingest.ArtefactDedupeUMMetadataResponse\u0012\u00a4\u0001\n\bPushData\u0012H.com.torrotro.agatha.shared.grpc.services.ingest.PushCrawlerDataRequest\u001aI.com.torrotro.agatha.shared.grpc.services.ingest.PushCrawlerDataResponse\"\u0003\u0088\u0002\u0001\u0012\u00bc\u0001\n",
      "\u0010PushMultipleData\u0012P.com.xebialabs.agatha.shared.grpc.services.ingest.PushMultipleCrawlerDataRequest\u001aQ.com.xebialabs.agatha.shared.grpc.services.ingest.PushMultipleCrawlerDataResponse\"\u0003\u0088\u0002\u0001\u0012\u00ac\u0001\n\u000ePushDataStream\u0012H.com.xebialabs.agatha.shared.grpc.services.ingest.PushCrawlerDataRequest\u001aI.com.xebialabs.agatha.shared.grpc.services.ingest.PushCrawlerDataResponse\"\u0003\u0088\u0002\u0001(\u0001\u0012\u00a5\u0001\n\nPushUMData\u0012J.com.xebialabs.agatha",
      ".shared.grpc.services.ingest.PushCrawlerUMDataRequest\u001aK.com.torrotro.agatha.shared.grpc.services.ingest.PushCrawlerUMDataResponse\u0012\u00bd\u0001\n\u0012PushMultipleUMData\u0012R.com.torrotro.agatha.shared.grpc.services.ingest.PushMultipleCrawlerUMDataRequest\u001aS.com.torrotro.agatha.shared.grpc.services.ingest.PushMultipleCrawlerUMDataResponse\u0012\u00ad\u0001\n\u0010PushUMDataStream\u0012J.com.torrotro.agatha.shared.grpc.services.ingest.PushC",
      "rawlerUMDataRequest\u001aK.com.torrotro.agatha.shared.grpc.services.ingest.PushCrawlerUMDataResponse(\u0001B\u0002P\u0001b\u0006proto3"
    };
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          public com.google.protobuf.ExtensionRegistry assignDescriptors(
              com.google.protobuf.Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.torrotro.agatha.shared.grpc.services.ingest.CrawlerQueueType.getDescriptor(),
          com.torrotro.agatha.shared.grpc.services.DataSourceTypeOuterClass.getDescriptor(),
          com.torrotro.agatha.shared.grpc.services.ingest.CrawlerUtilModels.getDescriptor(),
        }, assigner);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ReportCrawlerLogMessageRequest_descriptor =
      getDescriptor().getMessageTypes().get(0);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ReportCrawlerLogMessageRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ReportCrawlerLogMessageRequest_descriptor,
        new java.lang.String[] { "TenantId", "PluginId", "NetworkId", "DataSourceId", "LogLevel", "LogContent", "DataSourceType", });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ReportCrawlerLogMessageResponse_descriptor =
      getDescriptor().getMessageTypes().get(1);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ReportCrawlerLogMessageResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ReportCrawlerLogMessageResponse_descriptor,
        new java.lang.String[] { });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerQueueMessage_descriptor =
      getDescriptor().getMessageTypes().get(2);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerQueueMessage_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerQueueMessage_descriptor,
        new java.lang.String[] { "Id", "Json", });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PollCrawlerMessageRequest_descriptor =
      getDescriptor().getMessageTypes().get(3);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PollCrawlerMessageRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PollCrawlerMessageRequest_descriptor,
        new java.lang.String[] { "DataSourceType", "TenantId", "Queue", });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PollCrawlerUMMessageRequest_descriptor =
      getDescriptor().getMessageTypes().get(4);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PollCrawlerUMMessageRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PollCrawlerUMMessageRequest_descriptor,
        new java.lang.String[] { "TenantId", "PluginId", "NetworkId", "Queue", });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PollCrawlerMessageResponse_descriptor =
      getDescriptor().getMessageTypes().get(5);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PollCrawlerMessageResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PollCrawlerMessageResponse_descriptor,
        new java.lang.String[] { "Message", "TenantId", "MessageId", "DataSourceId", "EncryptedCredentials", });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PollCrawlerUMMessageResponse_descriptor =
      getDescriptor().getMessageTypes().get(6);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PollCrawlerUMMessageResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PollCrawlerUMMessageResponse_descriptor,
        new java.lang.String[] { "Message", "TenantId", "MessageId", "DataSourceId", "CredentialsPackage", });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerMessageRequest_descriptor =
      getDescriptor().getMessageTypes().get(7);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerMessageRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerMessageRequest_descriptor,
        new java.lang.String[] { "TenantId", "DataSourceType", "DataSourceId", "Message", "Queue", });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMMessageRequest_descriptor =
      getDescriptor().getMessageTypes().get(8);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMMessageRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMMessageRequest_descriptor,
        new java.lang.String[] { "TenantId", "PluginId", "NetworkId", "DataSourceId", "Message", "Queue", });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerMessageResponse_descriptor =
      getDescriptor().getMessageTypes().get(9);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerMessageResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerMessageResponse_descriptor,
        new java.lang.String[] { });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMMessageResponse_descriptor =
      getDescriptor().getMessageTypes().get(10);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMMessageResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMMessageResponse_descriptor,
        new java.lang.String[] { });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_AckCrawlerMessageRequest_descriptor =
      getDescriptor().getMessageTypes().get(11);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_AckCrawlerMessageRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_AckCrawlerMessageRequest_descriptor,
        new java.lang.String[] { "DataSourceType", "TenantId", "Queue", "MessageId", });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_AckCrawlerUMMessageRequest_descriptor =
      getDescriptor().getMessageTypes().get(12);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_AckCrawlerUMMessageRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_AckCrawlerUMMessageRequest_descriptor,
        new java.lang.String[] { "TenantId", "PluginId", "NetworkId", "Queue", "MessageId", });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_AckCrawlerMessageResponse_descriptor =
      getDescriptor().getMessageTypes().get(13);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_AckCrawlerMessageResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_AckCrawlerMessageResponse_descriptor,
        new java.lang.String[] { });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_AckCrawlerUMMessageResponse_descriptor =
      getDescriptor().getMessageTypes().get(14);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_AckCrawlerUMMessageResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_AckCrawlerUMMessageResponse_descriptor,
        new java.lang.String[] { });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerStatusRequest_descriptor =
      getDescriptor().getMessageTypes().get(15);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerStatusRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerStatusRequest_descriptor,
        new java.lang.String[] { "TenantId", "DataSourceType", "DataSourceId", "CrawlerStatus", });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMStatusRequest_descriptor =
      getDescriptor().getMessageTypes().get(16);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMStatusRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMStatusRequest_descriptor,
        new java.lang.String[] { "TenantId", "PluginId", "DataSourceId", "CrawlerStatus", });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerStatusResponse_descriptor =
      getDescriptor().getMessageTypes().get(17);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerStatusResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerStatusResponse_descriptor,
        new java.lang.String[] { });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMStatusResponse_descriptor =
      getDescriptor().getMessageTypes().get(18);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMStatusResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMStatusResponse_descriptor,
        new java.lang.String[] { });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushProbeStatusRequest_descriptor =
      getDescriptor().getMessageTypes().get(19);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushProbeStatusRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushProbeStatusRequest_descriptor,
        new java.lang.String[] { "TenantId", "DataSourceType", "DataSourceId", "ProbeId", "ProbeStatus", });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushProbeUMStatusRequest_descriptor =
      getDescriptor().getMessageTypes().get(20);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushProbeUMStatusRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushProbeUMStatusRequest_descriptor,
        new java.lang.String[] { "TenantId", "PluginId", "DataSourceId", "ProbeId", "ProbeStatus", });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushProbeStatusResponse_descriptor =
      getDescriptor().getMessageTypes().get(21);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushProbeStatusResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushProbeStatusResponse_descriptor,
        new java.lang.String[] { });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushProbeUMStatusResponse_descriptor =
      getDescriptor().getMessageTypes().get(22);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushProbeUMStatusResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushProbeUMStatusResponse_descriptor,
        new java.lang.String[] { });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_DedupeMetadata_descriptor =
      getDescriptor().getMessageTypes().get(23);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_DedupeMetadata_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_DedupeMetadata_descriptor,
        new java.lang.String[] { "ArtefactId", "Version", "IncrementalRunTimestamp", "NonIncrementalRunTimestamp", });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_KnownArtefactRequestDescription_descriptor =
      getDescriptor().getMessageTypes().get(24);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_KnownArtefactRequestDescription_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_KnownArtefactRequestDescription_descriptor,
        new java.lang.String[] { "ArtefactId", "Version", });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_KnownArtefactResponseDescription_descriptor =
      getDescriptor().getMessageTypes().get(25);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_KnownArtefactResponseDescription_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_KnownArtefactResponseDescription_descriptor,
        new java.lang.String[] { "ArtefactId", "IsKnown", });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CheckWhichArtefactsAreKnownRequest_descriptor =
      getDescriptor().getMessageTypes().get(26);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CheckWhichArtefactsAreKnownRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CheckWhichArtefactsAreKnownRequest_descriptor,
        new java.lang.String[] { "TenantId", "DataSourceType", "DataSourceId", "Artefacts", });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CheckWhichUMArtefactsAreKnownRequest_descriptor =
      getDescriptor().getMessageTypes().get(27);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CheckWhichUMArtefactsAreKnownRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CheckWhichUMArtefactsAreKnownRequest_descriptor,
        new java.lang.String[] { "TenantId", "DataSourceType", "PluginId", "DataSourceId", "Artefacts", });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CheckWhichArtefactsAreKnownResponse_descriptor =
      getDescriptor().getMessageTypes().get(28);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CheckWhichArtefactsAreKnownResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CheckWhichArtefactsAreKnownResponse_descriptor,
        new java.lang.String[] { "Artefacts", });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CheckWhichUMArtefactsAreKnownResponse_descriptor =
      getDescriptor().getMessageTypes().get(29);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CheckWhichUMArtefactsAreKnownResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CheckWhichUMArtefactsAreKnownResponse_descriptor,
        new java.lang.String[] { "Artefacts", });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ArtefactDedupeMetadataRequest_descriptor =
      getDescriptor().getMessageTypes().get(30);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ArtefactDedupeMetadataRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ArtefactDedupeMetadataRequest_descriptor,
        new java.lang.String[] { "TenantId", "DataSourceType", "DataSourceId", "ArtefactId", });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ArtefactDedupeUMMetadataRequest_descriptor =
      getDescriptor().getMessageTypes().get(31);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ArtefactDedupeUMMetadataRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ArtefactDedupeUMMetadataRequest_descriptor,
        new java.lang.String[] { "TenantId", "DataSourceType", "PluginId", "DataSourceId", "ArtefactId", });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ArtefactDedupeMetadataResponse_descriptor =
      getDescriptor().getMessageTypes().get(32);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ArtefactDedupeMetadataResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ArtefactDedupeMetadataResponse_descriptor,
        new java.lang.String[] { "Data", });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ArtefactDedupeUMMetadataResponse_descriptor =
      getDescriptor().getMessageTypes().get(33);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ArtefactDedupeUMMetadataResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_ArtefactDedupeUMMetadataResponse_descriptor,
        new java.lang.String[] { "Data", });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerData_descriptor =
      getDescriptor().getMessageTypes().get(34);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerData_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_CrawlerData_descriptor,
        new java.lang.String[] { "DedupeMetadata", "Data", "Version", });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerDataRequest_descriptor =
      getDescriptor().getMessageTypes().get(35);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerDataRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerDataRequest_descriptor,
        new java.lang.String[] { "TenantId", "DataSourceType", "DataSourceId", "Artefact", "CrawlerStatus", });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMDataRequest_descriptor =
      getDescriptor().getMessageTypes().get(36);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMDataRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMDataRequest_descriptor,
        new java.lang.String[] { "TenantId", "DataSourceType", "PluginId", "DataSourceId", "Artefact", "CrawlerStatus", });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerDataResponse_descriptor =
      getDescriptor().getMessageTypes().get(37);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerDataResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerDataResponse_descriptor,
        new java.lang.String[] { "IsKnown", });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMDataResponse_descriptor =
      getDescriptor().getMessageTypes().get(38);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMDataResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMDataResponse_descriptor,
        new java.lang.String[] { "IsKnown", });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushMultipleCrawlerDataRequest_descriptor =
      getDescriptor().getMessageTypes().get(39);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushMultipleCrawlerDataRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushMultipleCrawlerDataRequest_descriptor,
        new java.lang.String[] { "TenantId", "DataSourceType", "DataSourceId", "Artefacts", "CrawlerStatus", });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushMultipleCrawlerUMDataRequest_descriptor =
      getDescriptor().getMessageTypes().get(40);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushMultipleCrawlerUMDataRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushMultipleCrawlerUMDataRequest_descriptor,
        new java.lang.String[] { "TenantId", "DataSourceType", "PluginId", "DataSourceId", "Artefacts", "CrawlerStatus", });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushMultipleCrawlerDataResponse_descriptor =
      getDescriptor().getMessageTypes().get(41);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushMultipleCrawlerDataResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushMultipleCrawlerDataResponse_descriptor,
        new java.lang.String[] { "KnownArtefacts", });
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushMultipleCrawlerUMDataResponse_descriptor =
      getDescriptor().getMessageTypes().get(42);
    internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushMultipleCrawlerUMDataResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushMultipleCrawlerUMDataResponse_descriptor,
        new java.lang.String[] { "KnownArtefacts", });
    com.torrotro.agatha.shared.grpc.services.ingest.CrawlerQueueType.getDescriptor();
    com.torrotro.agatha.shared.grpc.services.DataSourceTypeOuterClass.getDescriptor();
    com.torrotro.agatha.shared.grpc.services.ingest.CrawlerUtilModels.getDescriptor();
  }
}
