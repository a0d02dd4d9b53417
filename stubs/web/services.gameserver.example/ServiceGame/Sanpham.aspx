[
{"Id": 7, "AT": 2, "P": 0, "PS": 100000, "V": 1, "LQ": 0, "AG": 1000000, "N": "Phone", "I": "http://services.gameserver.example/items/phone.png", "ST": "06/01/2024 08:00:00", "NT": "06/01/2024 08:00:00", "FT": "06/01/2024 09:00:00", "WN": ""},
{"Id": 6, "AT": 1, "P": 50000, "PS": 20000, "V": 0, "LQ": 100, "AG": 0, "N": "Headset", "I": "http://services.gameserver.example/items/headset.png", "ST": "05/31/2024 08:00:00", "NT": "05/31/2024 08:00:00", "FT": "05/31/2024 09:00:00", "WN": "hoa.tran"}
]
